/*
 * Binds the catalog screen to a CatalogViewModel: it observes six LiveData fields (catalog,
 * filter, premium, search, category, city), sets text, visibility and list contents from them,
 * sends search box edits back to the search LiveData and routes three button clicks to view model
 * methods. Each change only sets bits in mDirtyFlags under the object's lock and requests a
 * rebind; executeBindings later takes the bits and refreshes just the views whose mask overlaps
 * them. Bits 0x1 to 0x20 belong to the six LiveData in onFieldChange order, 0x40 to the view model
 * variable and 0x80 to a full refresh.
 */
package ru.garnetix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import ru.garnetix.R;

public class FragmentCatalogMvvmBindingImpl extends FragmentCatalogMvvmBinding implements ru.garnetix.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts; sViewsWithIds tells mapBindings to place the view with id
     * name_area in slot 11 of the bindings array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.name_area, 11);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    /**
     * mboundView6 is shown only when the filter has been changed or a category is chosen, as
     * computed under the 0xd2 mask in executeBindings.
     */
    @NonNull
    private final android.view.View mboundView6;
    /**
     * mboundView7 shares its visibility with rvPremium and is hidden when the premium list is
     * empty.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView7;
    /**
     * mboundView9 is hidden in brand builds and visible otherwise, decided only on a full refresh.
     */
    @NonNull
    private final android.widget.TextView mboundView9;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    /**
     * Each callback carries the source id later passed to _internalCallbackOnClick: mCallback17
     * has 1 (city), mCallback18 has 2 (close) and mCallback19 has 3 (filter).
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback19;
    @Nullable
    private final android.view.View.OnClickListener mCallback18;
    // Inverse Binding Event Handlers

    private InverseBindingListener etCatalogSearchandroidTextAttrChanged = new InverseBindingListener() {
        // Runs from the text watcher put on etCatalogSearch during the first full binding; when
        // the view model or its search LiveData is missing, the typed text is dropped.
        @Override
        public void onChange() {
            // Writes the edited search text back into viewModel.getProviderSearch()
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etCatalogSearch);
            // localize variables for thread safety
            ru.garnetix.migration.module.navigation.catalog.CatalogViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getProviderSearch()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelProviderSearch = null;
            // viewModel.getProviderSearch() != null
            boolean viewModelProviderSearchJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelProviderSearch = viewModel.getProviderSearch();

                viewModelProviderSearchJavaLangObjectNull = (viewModelProviderSearch) != (null);
                if (viewModelProviderSearchJavaLangObjectNull) {




                    // setValue must run on the main thread, where text watcher callbacks arrive;
                    // the new value then sets bit 0x8 through onFieldChange, so the search text
                    // and close button are bound again.
                    viewModelProviderSearch.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * mapBindings collects the layout's 12 views, indices 0 to 11, into one array that the private
     * constructor casts into fields.
     */
    public FragmentCatalogMvvmBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentCatalogMvvmBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observed fields, matching localFieldId 0 to 5 used by onFieldChange
        // and updateLiveDataRegistration.
        super(bindingComponent, root, 6
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.EditText) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.RelativeLayout) bindings[2]
            );
        // Clearing the tags removes the binding markers once mapBindings has located the views.
        this.btnCity.setTag(null);
        this.btnClose.setTag(null);
        this.btnFilter.setTag(null);
        this.etCatalogSearch.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (android.view.View) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.RelativeLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.rvCatalog.setTag(null);
        this.rvPremium.setTag(null);
        this.viewDashboardContent.setTag(null);
        // Tags the root with this binding so the library can find the binding again from the view.
        setRootTag(root);
        // listeners
        mCallback17 = new ru.garnetix.generated.callback.OnClickListener(this, 1);
        mCallback19 = new ru.garnetix.generated.callback.OnClickListener(this, 3);
        mCallback18 = new ru.garnetix.generated.callback.OnClickListener(this, 2);
        // Schedules the first full pass (bit 0x80), which installs the listeners and text watcher;
        // this replaces the all-ones starting value of mDirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because 0x80 is included in every mask that
                // executeBindings tests.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any stored bit means a rebind is still owed; executeBindings clears them all at
            // once.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any other variable id returns false, telling the caller this layout has no such
        // variable.
        boolean variableSet = true;
        // variable id 1 is viewModel
        if (1 == variableId) {
            setViewModel((ru.garnetix.migration.module.navigation.catalog.CatalogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ru.garnetix.migration.module.navigation.catalog.CatalogViewModel ViewModel) {
        // Setting 0x40 puts the view model bit in every data mask, so the LiveData branches in
        // executeBindings run again and move their observation to the new model's objects
        // (category only while the filter is unchanged).
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        // Notifies listeners on this binding that variable id 1, the view model, changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; an unknown slot returns
        // false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelProviderCatalog((androidx.lifecycle.MutableLiveData<java.util.ArrayList<ru.garnetix.migration.entity.Company>>) object, fieldId);
            case 1 :
                return onChangeViewModelProviderFilter((androidx.lifecycle.MutableLiveData<ru.garnetix.migration.entity.Filter>) object, fieldId);
            case 2 :
                return onChangeViewModelProviderPremium((androidx.lifecycle.MutableLiveData<java.util.ArrayList<ru.garnetix.migration.entity.Company>>) object, fieldId);
            case 3 :
                return onChangeViewModelProviderSearch((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelProviderCategory((androidx.lifecycle.MutableLiveData<ru.garnetix.model.dashboard.Category>) object, fieldId);
            case 5 :
                return onChangeViewModelProviderCity((androidx.lifecycle.MutableLiveData<ru.garnetix.model.SimpleItem>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelProviderCatalog(androidx.lifecycle.MutableLiveData<java.util.ArrayList<ru.garnetix.migration.entity.Company>> ViewModelProviderCatalog, int fieldId) {
        // fieldId 0 is what a LiveData value change reports; only then is the catalog bit set and
        // true returned so a rebind is scheduled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProviderFilter(androidx.lifecycle.MutableLiveData<ru.garnetix.migration.entity.Filter> ViewModelProviderFilter, int fieldId) {
        // The filter bit 0x2 is part of the 0xd2 mask, which also recomputes the category-driven
        // visibility of mboundView6.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProviderPremium(androidx.lifecycle.MutableLiveData<java.util.ArrayList<ru.garnetix.migration.entity.Company>> ViewModelProviderPremium, int fieldId) {
        // The premium bit 0x4 drives both the premium visibility and the bindPremium call.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProviderSearch(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelProviderSearch, int fieldId) {
        // Fired when the search LiveData changes, including changes written by the inverse
        // listener from typing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProviderCategory(androidx.lifecycle.MutableLiveData<ru.garnetix.model.dashboard.Category> ViewModelProviderCategory, int fieldId) {
        // The category bit 0x10 shares the 0xd2 mask with the filter, because both decide whether
        // mboundView6 is visible.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProviderCity(androidx.lifecycle.MutableLiveData<ru.garnetix.model.SimpleItem> ViewModelProviderCity, int fieldId) {
        // The city bit 0x20 only refreshes the btnCity text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing under the lock means a change that arrives while bindings run sets a
        // fresh bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        ru.garnetix.migration.module.navigation.catalog.CatalogViewModel viewModel = mViewModel;
        // viewModel.ProviderCatalog.getValue()
        java.util.ArrayList<ru.garnetix.migration.entity.Company> viewModelProviderCatalogGetValue = null;
        // viewModel.ProviderFilter.getValue().isFilterChanged()
        boolean viewModelProviderFilterIsFilterChanged = false;
        // viewModel.ProviderPremium.getValue()
        java.util.ArrayList<ru.garnetix.migration.entity.Company> viewModelProviderPremiumGetValue = null;
        // viewModel.ProviderPremium.getValue().isEmpty() ? GONE : VISIBLE
        int viewModelProviderPremiumIsEmptyViewGONEViewVISIBLE = 0;
        // viewModel.ProviderSearch.getValue()
        java.lang.String viewModelProviderSearchGetValue = null;
        // viewModel.ProviderSearch.getValue().isEmpty() ? GONE : VISIBLE
        int viewModelProviderSearchIsEmptyViewGONEViewVISIBLE = 0;
        // viewModel.ProviderCity.getValue().getValue()
        java.lang.String viewModelProviderCityGetValueGetValue = null;
        // filter changed or a category chosen
        boolean viewModelProviderFilterChangedOrCategorySet = false;
        // viewModelProviderFilterChangedOrCategorySet ? VISIBLE : GONE
        int viewModelProviderFilterChangedOrCategorySetViewVISIBLEGONE = 0;

        if ((dirtyFlags & 0x80L) != 0) {
            dirtyFlags |= (ru.garnetix.Garnetix.isBrand()) ? 0x2000L : 0x1000L;
        }
        // 0xff covers the eight stored bits; the higher bits set in this method exist only in the
        // local copy and are never written back.
        if ((dirtyFlags & 0xffL) != 0) {

            // 0xc1 means catalog (0x1), view model (0x40) or full refresh (0x80); the same mask
            // guards the bindCatalog call at the end.
            if ((dirtyFlags & 0xc1L) != 0) {
                    // read viewModel.ProviderCatalog
                    androidx.lifecycle.MutableLiveData<java.util.ArrayList<ru.garnetix.migration.entity.Company>> viewModelProviderCatalog = (viewModel != null) ? viewModel.getProviderCatalog() : null;
                    updateLiveDataRegistration(0, viewModelProviderCatalog);
                    // read viewModel.ProviderCatalog.getValue()
                    viewModelProviderCatalogGetValue = (viewModelProviderCatalog != null) ? viewModelProviderCatalog.getValue() : null;
            }
            // 0xd2 adds the category bit 0x10 to filter, view model and full refresh, because the
            // category is read further down only when this branch finds the filter unchanged and
            // sets bit 0x10000.
            if ((dirtyFlags & 0xd2L) != 0) {
                    // read viewModel.ProviderFilter
                    androidx.lifecycle.MutableLiveData<ru.garnetix.migration.entity.Filter> viewModelProviderFilter = (viewModel != null) ? viewModel.getProviderFilter() : null;
                    updateLiveDataRegistration(1, viewModelProviderFilter);
                    // read viewModel.ProviderFilter.getValue()
                    ru.garnetix.migration.entity.Filter viewModelProviderFilterGetValue = (viewModelProviderFilter != null) ? viewModelProviderFilter.getValue() : null;
                    // read viewModel.ProviderFilter.getValue().isFilterChanged()
                    viewModelProviderFilterIsFilterChanged = (viewModelProviderFilterGetValue != null) ? viewModelProviderFilterGetValue.isFilterChanged() : false;
                    // the category is read only while the filter is unchanged
                    dirtyFlags |= (viewModelProviderFilterIsFilterChanged) ? 0x20000L : 0x10000L;
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                    // read viewModel.ProviderPremium
                    androidx.lifecycle.MutableLiveData<java.util.ArrayList<ru.garnetix.migration.entity.Company>> viewModelProviderPremium = (viewModel != null) ? viewModel.getProviderPremium() : null;
                    updateLiveDataRegistration(2, viewModelProviderPremium);
                    // read viewModel.ProviderPremium.getValue()
                    viewModelProviderPremiumGetValue = (viewModelProviderPremium != null) ? viewModelProviderPremium.getValue() : null;
                    // read viewModel.ProviderPremium.getValue().isEmpty()
                    boolean viewModelProviderPremiumIsEmpty = (viewModelProviderPremiumGetValue != null) ? viewModelProviderPremiumGetValue.isEmpty() : false;
                    dirtyFlags |= (viewModelProviderPremiumIsEmpty) ? 0x200L : 0x100L;
                    viewModelProviderPremiumIsEmptyViewGONEViewVISIBLE = ((viewModelProviderPremiumIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                    // read viewModel.ProviderSearch
                    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelProviderSearch = (viewModel != null) ? viewModel.getProviderSearch() : null;
                    updateLiveDataRegistration(3, viewModelProviderSearch);
                    // read viewModel.ProviderSearch.getValue()
                    viewModelProviderSearchGetValue = (viewModelProviderSearch != null) ? viewModelProviderSearch.getValue() : null;
                    // read viewModel.ProviderSearch.getValue().isEmpty()
                    boolean viewModelProviderSearchGetValueIsEmpty = (viewModelProviderSearchGetValue != null) ? viewModelProviderSearchGetValue.isEmpty() : false;
                    dirtyFlags |= (viewModelProviderSearchGetValueIsEmpty) ? 0x800L : 0x400L;
                    viewModelProviderSearchIsEmptyViewGONEViewVISIBLE = ((viewModelProviderSearchGetValueIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // 0xe0 means city, view model or full refresh; a missing city item leaves the btnCity
            // text null.
            if ((dirtyFlags & 0xe0L) != 0) {
                    // read viewModel.ProviderCity
                    androidx.lifecycle.MutableLiveData<ru.garnetix.model.SimpleItem> viewModelProviderCity = (viewModel != null) ? viewModel.getProviderCity() : null;
                    updateLiveDataRegistration(5, viewModelProviderCity);
                    // read viewModel.ProviderCity.getValue()
                    ru.garnetix.model.SimpleItem viewModelProviderCityGetValue = (viewModelProviderCity != null) ? viewModelProviderCity.getValue() : null;
                    // read viewModel.ProviderCity.getValue().getValue()
                    viewModelProviderCityGetValueGetValue = (viewModelProviderCityGetValue != null) ? viewModelProviderCityGetValue.getValue() : null;
            }
        }
        if ((dirtyFlags & 0x10000L) != 0) {
                // read viewModel.ProviderCategory
                androidx.lifecycle.MutableLiveData<ru.garnetix.model.dashboard.Category> viewModelProviderCategory = (viewModel != null) ? viewModel.getProviderCategory() : null;
                // Observation of the category LiveData is registered only here, so it is refreshed
                // only on passes where the filter was found unchanged.
                updateLiveDataRegistration(4, viewModelProviderCategory);
                // read viewModel.ProviderCategory.getValue() != null
                viewModelProviderFilterChangedOrCategorySet = ((viewModelProviderCategory != null) ? viewModelProviderCategory.getValue() : null) != (null);
        }
        // Worked case: an unchanged filter with a null category gives false, so mboundView6 is
        // GONE; a changed filter gives VISIBLE without reading the category.
        if ((dirtyFlags & 0xd2L) != 0) {
                if (viewModelProviderFilterIsFilterChanged) {
                    viewModelProviderFilterChangedOrCategorySet = true;
                }
                dirtyFlags |= (viewModelProviderFilterChangedOrCategorySet) ? 0x8000L : 0x4000L;
                viewModelProviderFilterChangedOrCategorySetViewVISIBLEGONE = ((viewModelProviderFilterChangedOrCategorySet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x80L) != 0) {

            // Listeners, the text watcher and the brand-based visibility are set only on a full
            // refresh, so a later change of Garnetix.isBrand() shows only after invalidateAll runs
            // again.
            this.btnCity.setOnClickListener(mCallback17);
            this.btnClose.setOnClickListener(mCallback18);
            this.btnFilter.setOnClickListener(mCallback19);
            // Only the after-change listener is supplied; it writes each edit back through
            // etCatalogSearchandroidTextAttrChanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etCatalogSearch, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etCatalogSearchandroidTextAttrChanged);
            this.mboundView9.setVisibility(((ru.garnetix.Garnetix.isBrand()) ? (android.view.View.GONE) : (android.view.View.VISIBLE)));
            this.viewDashboardContent.setVisibility(((ru.garnetix.Garnetix.isBrand()) ? (android.view.View.GONE) : (android.view.View.VISIBLE)));
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            // btnCity shows the string returned by the city item's own getValue().
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnCity, viewModelProviderCityGetValueGetValue);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            this.btnClose.setVisibility(viewModelProviderSearchIsEmptyViewGONEViewVISIBLE);
            // The search text is pushed back into the EditText, so edits made by the view model,
            // such as clearSearch, reach the field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etCatalogSearch, viewModelProviderSearchGetValue);
        }
        if ((dirtyFlags & 0xd2L) != 0) {

            this.mboundView6.setVisibility(viewModelProviderFilterChangedOrCategorySetViewVISIBLEGONE);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            this.mboundView7.setVisibility(viewModelProviderPremiumIsEmptyViewGONEViewVISIBLE);
            this.rvPremium.setVisibility(viewModelProviderPremiumIsEmptyViewGONEViewVISIBLE);
            // bindPremium receives the list as it is, null included, together with rvPremium.
            ru.garnetix.migration.module.navigation.catalog.CatalogFragment.bindPremium(this.rvPremium, viewModelProviderPremiumGetValue);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // bindCatalog runs on catalog, view model or full-refresh changes, also with a null
            // list.
            ru.garnetix.migration.module.navigation.catalog.CatalogFragment.bindCatalog(this.rvCatalog, viewModelProviderCatalogGetValue);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id each generated OnClickListener was built with in the constructor: 1
        // city button, 2 close button, 3 filter button. A click while no view model is set does
        // nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                ru.garnetix.migration.module.navigation.catalog.CatalogViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onCityClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                ru.garnetix.migration.module.navigation.catalog.CatalogViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // Bound to btnClose, which is hidden while the search text is an empty string.
                    viewModel.clearSearch();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel
                ru.garnetix.migration.module.navigation.catalog.CatalogViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // Bound to btnFilter; no filter state changes here unless the view model
                    // updates its filter LiveData, which then rebinds under mask 0xd2.
                    viewModel.onFilterClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
