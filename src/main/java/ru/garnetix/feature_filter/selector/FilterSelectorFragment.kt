/*
 * Hosts a picker for the values of one filter. onCreate seeds the view model's pagedData with an
 * empty FilterSelectorState, then fills it from the arguments: type, api name, filter items, the
 * multi-selection flag and the preselected keys. onCreateView binds the layout, and onViewCreated
 * connects the adapter, the scroll paginator, the pagedData observer and the input listeners. All
 * screen state moves through pagedData. Applying copies the selected values into the matching
 * FilterItem and emits a FilterEvent bundle. onCreate has to set up scrollPaginator before
 * onViewCreated attaches it, and view access goes through the nullable binding, which exists only
 * between onCreateView and onDestroyView.
 */
package ru.garnetix.feature_filter.selector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.datepicker.MaterialDatePicker
import ru.garnetix.common.App
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.filter.FilterDateRange
import ru.garnetix.common.entity.filter.FilterItem
import ru.garnetix.common.entity.filter.FilterValue
import ru.garnetix.common.utils.DateUtils
import ru.garnetix.feature_filter.R
import unnamed.AddressListener
import unnamed.DateRangeBinding
import unnamed.DateSelectedCallback
import unnamed.Failures
import unnamed.FieldBinding
import unnamed.FilterEvent
import unnamed.FilterSearchTextWatcher
import unnamed.FilterSelectorAdapter
import unnamed.FilterSelectorBinding
import unnamed.FilterSelectorClickListener
import unnamed.FilterSelectorFragmentCallback
import unnamed.FilterSelectorState
import unnamed.FilterSelectorViewModel
import unnamed.FilterSelectorViewModelInitializer
import unnamed.ObserverAdapter
import unnamed.PositiveButtonListenerAdapter
import unnamed.SpacingDecoration
import unnamed.getParcelableArrayListCompat
import unnamed.replaceAllWith

class FilterSelectorFragment : BaseAppFragment(),
    AddressListener, Toolbar.OnMenuItemClickListener {

    /**
     * Set only after every required view is found, and cleared in onDestroyView, so a binding?.let
     * block quietly does nothing while there is no view.
     */
    var binding: FilterSelectorBinding? = null
    /**
     * Rebuilt on each onViewCreated, so each new view tree gets its own adapter.
     */
    var adapter: FilterSelectorAdapter? = null
    /**
     * The view model is created on the first provideViewModel call, and the cast there expects the
     * initializer to produce a FilterSelectorViewModel.
     */
    val viewModelLazy = lazy(FilterSelectorViewModelInitializer(23, this))

    override fun provideViewModel(): FilterSelectorViewModel =
        viewModelLazy.value as FilterSelectorViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the fragment is recreated and the view model still holds pagedData, the kept
        // paginator, selection and query are reused instead of being read again from the
        // arguments.
        if (savedInstanceState != null && provideViewModel().pagedData.value != null) {
            return
        }
        val viewModel = provideViewModel()
        // A fresh paginator over this view model; onViewCreated attaches it to the list, and
        // onRefresh rewinds it.
        viewModel.scrollPaginator = FilterValuesPaginator(viewModel)
        val selectorViewModel = provideViewModel()
        val args = arguments
        val pagedData = selectorViewModel.pagedData
        // The empty state is set before the arguments check, so observers get a non-null state
        // even when no arguments were passed.
        pagedData.value = FilterSelectorState(
            false, "", "", emptyList(), emptyList(), "", FilterEvent(Bundle(), false)
        )
        if (args == null) {
            return
        }
        // Single selection is the default when the key is absent.
        selectorViewModel.multiSelection = args.getBoolean("BUNDLE_KEY_FILTER_MULTI_SELECTION", false)
        val state = pagedData.value
        // state was just assigned and so is non-null here; copy keeps the empty query, values and
        // event and replaces only apiName, type and filterItems.
        pagedData.value = if (state != null) {
            val type = args.getString("BUNDLE_KEY_FILTER_TYPE", "")
            val apiName = args.getString("BUNDLE_KEY_FILTER_API_NAME", "")
            // A missing or empty list yields empty filterItems, not null.
            val items = getParcelableArrayListCompat(
                args, FilterItem::class.java, "BUNDLE_KEY_FILTER_FILTER_ITEMS"
            )
            state.copy(
                apiName = apiName,
                type = type,
                filterItems = items?.toList() ?: emptyList()
            )
        } else {
            null
        }
        // Appends the preselected keys; a missing key adds nothing.
        selectorViewModel.selectedItems.addAll(
            args.getStringArrayList("BUNDLE_KEY_FILTER_SELECTED_ITEMS")?.toList() ?: emptyList()
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Makes this fragment the toolbar's item listener so the apply action reaches
        // onMenuItemClick; the cast expects the host to be a BaseActivity.
        val toolbar = (requireActivity() as BaseActivity).toolbar
        toolbar?.setOnMenuItemClickListener(this)
        inflater.inflate(R.menu.menu_action_apply, menu)
    }

    // Binds the layout by hand; the first missing view fails with its resource name.
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.filter_selector, container, false)
        // missingId holds the ID of the top-level view currently being checked. Each successful
        // lookup moves it on before the next one, so the failure branch names the first absent
        // view. For example, if the list lookup fails, missingId still holds the list ID set just
        // before that lookup.
        var missingId = 2131362236
        if (ViewBindings.findChildViewById<View>(view, 2131362236) != null) {
            missingId = 2131362519
            val dateFieldsView = ViewBindings.findChildViewById<View>(view, 2131362519)
            if (dateFieldsView != null) {
                // includedMissingId follows the children of the two included blocks in the same
                // way.
                var includedMissingId = 2131362102
                val fromLayout = ViewBindings.findChildViewById<ConstraintLayout>(dateFieldsView, 2131362102)
                if (fromLayout != null) {
                    includedMissingId = 2131362106
                    val toLayout = ViewBindings.findChildViewById<ConstraintLayout>(dateFieldsView, 2131362106)
                    if (toLayout != null) {
                        includedMissingId = 2131362182
                        if (ViewBindings.findChildViewById<CardView>(dateFieldsView, 2131362182) != null) {
                            // This child is checked but not kept; when it is absent, no ID has
                            // been preset for it, so the else branch records it.
                            if (ViewBindings.findChildViewById<ConstraintLayout>(dateFieldsView, 2131362536) != null) {
                                // labelMissingId follows the text views of the date block and is
                                // copied into includedMissingId when one of them is missing.
                                var labelMissingId = 2131362949
                                if (ViewBindings.findChildViewById<View>(dateFieldsView, 2131362949) != null) {
                                    labelMissingId = 2131363145
                                    if (ViewBindings.findChildViewById<TextView>(dateFieldsView, 2131363145) != null) {
                                        labelMissingId = 2131363146
                                        val fromText = ViewBindings.findChildViewById<TextView>(dateFieldsView, 2131363146)
                                        if (fromText != null) {
                                            labelMissingId = 2131363177
                                            if (ViewBindings.findChildViewById<TextView>(dateFieldsView, 2131363177) != null) {
                                                labelMissingId = 2131363178
                                                val toText = ViewBindings.findChildViewById<TextView>(dateFieldsView, 2131363178)
                                                if (toText != null) {
                                                    // The date binding is built only after every
                                                    // required date child has been found.
                                                    val dateFields = DateRangeBinding(
                                                        dateFieldsView as ConstraintLayout,
                                                        fromLayout, toLayout, fromText, toText, 3
                                                    )
                                                    // If the card in this block is missing, the error
                                                    // uses includedMissingId, which still holds the card
                                                    // ID set before the date block's card lookup.
                                                    val inputFieldsView = ViewBindings.findChildViewById<View>(view, 2131362520)
                                                    if (inputFieldsView != null) {
                                                        if (ViewBindings.findChildViewById<CardView>(inputFieldsView, 2131362182) != null) {
                                                            includedMissingId = 2131362290
                                                            val fromInput = ViewBindings.findChildViewById<EditText>(inputFieldsView, 2131362290)
                                                            if (fromInput != null) {
                                                                includedMissingId = 2131362294
                                                                val toInput = ViewBindings.findChildViewById<EditText>(inputFieldsView, 2131362294)
                                                                if (toInput != null) {
                                                                    includedMissingId = 2131362366
                                                                    if (ViewBindings.findChildViewById<Guideline>(inputFieldsView, 2131362366) != null) {
                                                                        if (ViewBindings.findChildViewById<ConstraintLayout>(inputFieldsView, 2131362536) != null) {
                                                                            includedMissingId = 2131363136
                                                                            if (ViewBindings.findChildViewById<TextView>(inputFieldsView, 2131363136) != null) {
                                                                                // The input binding keeps only the block root and
                                                                                // the two EditTexts; the guideline, inner layout and
                                                                                // label are checked for presence only.
                                                                                val inputFields = FieldBinding(
                                                                                    inputFieldsView as ConstraintLayout,
                                                                                    fromInput, toInput, 3
                                                                                )
                                                                                missingId = 2131362546
                                                                                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131362546)
                                                                                if (recyclerView != null) {
                                                                                    missingId = 2131362849
                                                                                    val resetText = ViewBindings.findChildViewById<TextView>(view, 2131362849)
                                                                                    if (resetText != null) {
                                                                                        missingId = 2131362922
                                                                                        val contentLayout = ViewBindings.findChildViewById<RelativeLayout>(view, 2131362922)
                                                                                        if (contentLayout != null) {
                                                                                            missingId = 2131362939
                                                                                            val searchView = ViewBindings.findChildViewById<View>(view, 2131362939)
                                                                                            if (searchView != null) {
                                                                                                // The cast happens before the child lookups, so the
                                                                                                // search include must be a CardView.
                                                                                                val searchCard = searchView as CardView
                                                                                                var searchMissingId = 2131362931
                                                                                                if (ViewBindings.findChildViewById<ConstraintLayout>(searchView, 2131362931) != null) {
                                                                                                    searchMissingId = 2131362934
                                                                                                    val clearIcon = ViewBindings.findChildViewById<ImageView>(searchView, 2131362934)
                                                                                                    if (clearIcon != null) {
                                                                                                        searchMissingId = 2131362935
                                                                                                        val searchInput = ViewBindings.findChildViewById<EditText>(searchView, 2131362935)
                                                                                                        if (searchInput != null) {
                                                                                                            // FieldBinding is reused here; onViewCreated reads
                                                                                                            // these positions back as clearIcon and searchInput.
                                                                                                            val searchFields = FieldBinding(searchCard, clearIcon, searchInput, 13)
                                                                                                            val root = view as ConstraintLayout
                                                                                                            binding = FilterSelectorBinding(
                                                                                                                root, dateFields, inputFields, recyclerView,
                                                                                                                resetText, contentLayout, searchFields
                                                                                                            )
                                                                                                            return root
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                                // Missing search children are named through
                                                                                                // searchView's resources, using searchMissingId.
                                                                                                Failures.throwNullPointer(
                                                                                                    "Missing required view with ID: " +
                                                                                                        searchView.resources.getResourceName(searchMissingId)
                                                                                                )
                                                                                                return null
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                                Failures.throwNullPointer(
                                                                                    "Missing required view with ID: " +
                                                                                        view.resources.getResourceName(missingId)
                                                                                )
                                                                                return null
                                                                            }
                                                                        } else {
                                                                            // The inner layout of the input block had no ID
                                                                            // preset, so it is recorded here before the shared
                                                                            // failure call.
                                                                            includedMissingId = 2131362536
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        Failures.throwNullPointer(
                                                            "Missing required view with ID: " +
                                                                inputFieldsView.resources.getResourceName(includedMissingId)
                                                        )
                                                        return null
                                                    }
                                                    // Reached when the input-fields include itself is
                                                    // absent.
                                                    missingId = 2131362520
                                                    Failures.throwNullPointer(
                                                        "Missing required view with ID: " +
                                                            view.resources.getResourceName(missingId)
                                                    )
                                                    return null
                                                }
                                            }
                                        }
                                    }
                                }
                                // Passes the label-level ID to the shared failure call for the
                                // date block.
                                includedMissingId = labelMissingId
                            } else {
                                includedMissingId = 2131362536
                            }
                        }
                    }
                }
                Failures.throwNullPointer(
                    "Missing required view with ID: " +
                        dateFieldsView.resources.getResourceName(includedMissingId)
                )
                return null
            }
        }
        Failures.throwNullPointer(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references after destruction, so later helper calls such as
        // updateDateLabels change nothing.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        val activity = requireActivity() as BaseActivity
        // Set on every resume because the toolbar belongs to the activity and other screens may
        // change its title.
        activity.setToolbarTitle(App.string(R.string.filter_selector_title))
    }

    // Clears the selection and the search, then restarts paging from the start.
    override fun onRefresh() {
        onClearAll()
        clearSearch()
        val paginator = provideViewModel().scrollPaginator
        // The offset and flags are rewound before reset, so paging starts again from offset 0;
        // without a paginator, nothing is reset.
        if (paginator != null) {
            paginator.offset = 0
            paginator.isLoading = false
            paginator.isLastPage = false
        }
        paginator?.reset()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each block checks binding again and is skipped when there is no view.
        binding?.let {
            ((it.searchFields as FieldBinding).searchInput as EditText)
                .setHint(R.string.filter_selector_select_query_hint)
        }
        binding?.let {
            ((it.searchFields as FieldBinding).clearIcon as ImageView)
                .setImageResource(R.drawable.ic_search_clear)
        }

        // Item callbacks from the adapter come back to this fragment through the callback object.
        adapter = FilterSelectorAdapter(FilterSelectorFragmentCallback(this, 1))
        // With no item animator, rows change without animation when the data updates.
        binding?.let {
            (it.recyclerView as RecyclerView).itemAnimator = null
        }
        binding?.let {
            (it.recyclerView as RecyclerView).addItemDecoration(
                SpacingDecoration(1, App.dimenPixel(R.dimen.dp_onepadding))
            )
        }
        binding?.let {
            (it.recyclerView as RecyclerView).adapter = adapter
        }
        binding?.let {
            val recyclerView = it.recyclerView as RecyclerView
            // Attached after the adapter is set, so scroll-driven paging works against the list
            // that is now bound.
            provideViewModel().scrollPaginator?.attach(recyclerView)
        }

        // Bound to viewLifecycleOwner, so the observer stops with the view and is not stacked up
        // when the view is recreated.
        provideViewModel().pagedData.observe(
            viewLifecycleOwner,
            ObserverAdapter(FilterSelectorFragmentCallback(this, 0), 11)
        )

        // The click listener wraps this fragment, so the handling runs against the current view
        // model.
        binding?.applyButton?.setOnClickListener(FilterSelectorClickListener(this, 0))
        // Every edit of the search text reaches FilterSearchTextWatcher along with this fragment.
        binding?.let {
            ((it.searchFields as FieldBinding).searchInput as EditText)
                .addTextChangedListener(FilterSearchTextWatcher(this, 0))
        }
    }

    /**
     * Needs the current state to contain a FilterItem whose apiName matches the state's apiName
     * and which is a FilterDateRange: first throws when there is no match, and the cast fails when
     * the state is null. Empty ends show a placeholder string, and set ends are formatted through
     * DateUtils.
     */
    fun updateDateLabels() {
        val dateRange =
            provideViewModel().pagedData.value?.filterItems?.first {
                it.apiName == provideViewModel().pagedData.value?.apiName
            } as FilterDateRange
        val from = dateRange.filterListItem?.from
        val to = dateRange.filterListItem?.to

        if (dateRange.apiName.startsWith("birthdate")) {
            binding?.let {
                ((it.dateFields as DateRangeBinding).fromDate as TextView).text =
                    if (!from.isNullOrEmpty()) {
                        DateUtils.formatDate(from).trimEnd()
                    } else {
                        App.string(R.string.filter_reset)
                    }
            }
            binding?.let {
                ((it.dateFields as DateRangeBinding).toDate as TextView).text =
                    if (!to.isNullOrEmpty()) {
                        DateUtils.formatDate(to).trimEnd()
                    } else {
                        App.string(R.string.filter_reset)
                    }
            }
        } else {
            binding?.let {
                ((it.dateFields as DateRangeBinding).fromDate as TextView).text =
                    if (!from.isNullOrEmpty()) {
                        DateUtils.formatDate(from)
                    } else {
                        App.string(R.string.filter_date_from)
                    }
            }
            binding?.let {
                ((it.dateFields as DateRangeBinding).toDate as TextView).text =
                    if (!to.isNullOrEmpty()) {
                        DateUtils.formatDate(to)
                    } else {
                        App.string(R.string.filter_reset)
                    }
            }
        }
    }

    /**
     * Returns true only for the apply item, so the toolbar handles every other item. Apply finds
     * the item that matches the current apiName, stores only the selected values in it, and then
     * republishes the state with an event that carries every filter item.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionApply) {
            val pagedData = provideViewModel().pagedData
            val state = pagedData.value
            val filterItem = state?.filterItems?.firstOrNull {
                it.apiName == state?.apiName
            }
            if (filterItem != null) {
                // For example, values A (selected) and B (not selected) leave filterValues as [A];
                // null state values leave an empty list.
                filterItem.filterValues = state?.filterValues
                    ?.filter(FilterValue::isSelected) ?: emptyList()
            }
            state?.filterItems?.replaceAllWith(filterItem, filterItem)

            pagedData.value = if (state != null) {
                // The event bundle holds an ArrayList copy of filterItems, because
                // putParcelableArrayList accepts only ArrayList; the true flag goes with this
                // apply event, while the initial state uses false.
                val filterEvent = Bundle()
                filterEvent.putParcelableArrayList(
                    "BUNDLE_KEY_FILTER_FILTER_ITEMS",
                    ArrayList(state.filterItems)
                )
                state.copy(event = FilterEvent(filterEvent, true))
            } else {
                null
            }
            return true
        }
        return false
    }

    /**
     * Opens a single-date picker preselected with currentValue converted to UTC millis. isFrom
     * goes to the callback so it can tell which end of the range to set.
     */
    fun showDatePicker(
        currentValue: String,
        isFrom: Boolean,
    ) {
        val builder = MaterialDatePicker.Builder.datePicker()
        builder.setTheme(R.style.GarnetixMaterialDatePickerTheme)
        builder.setSelection(DateUtils.toUtcMillis(currentValue))
        val datePicker = builder.build()
        // Shown in childFragmentManager, so the dialog's lifecycle follows this fragment.
        datePicker.show(childFragmentManager, "")
        val callback = DateSelectedCallback(1, this, datePicker, isFrom)
        // The listener is added right after show, before any user can confirm, so the positive
        // click reaches DateSelectedCallback.
        datePicker.addOnPositiveButtonClickListener(PositiveButtonListenerAdapter(callback))
    }
}
