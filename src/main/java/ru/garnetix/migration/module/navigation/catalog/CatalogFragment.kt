/*
 * Shows a catalog of companies in two grids, a premium one and a paged main one, and binds both to
 * CatalogViewModel through data binding. In onCreate the category and search text from the
 * arguments go into the view model, and a Paging helper is set up whose load requests call
 * viewModel.loadCatalog. Lists reach the adapters through the companion's binding adapters. The
 * CatalogView methods open other screens with getParent().replaceFragment and drive paging.
 * invalidate clears both grids and restarts paging.
 */
package ru.garnetix.migration.module.navigation.catalog

import android.location.Address
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.appcompat.widget.Toolbar
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.fragment_catalog_mvvm.*

import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.databinding.FragmentCatalogMvvmBinding
import ru.garnetix.fragment.dashboard.MapCatalogFragment
import ru.garnetix.fragment.wrapper.CompanyWrapper
import ru.garnetix.migration.common.ErrorView
import ru.garnetix.migration.common.LocationFragment
import ru.garnetix.migration.common.Paging
import ru.garnetix.migration.common.recycler.LayoutMarginDecoration
import ru.garnetix.migration.entity.Company
import ru.garnetix.migration.entity.Filter
import ru.garnetix.migration.module.auth.city.ChooseCityFragment
import ru.garnetix.migration.module.navigation.catalog.filter.FilterFragment
import ru.garnetix.model.dashboard.Category

class CatalogFragment: LocationFragment(), CatalogView, ErrorView.ErrorListener,
    Toolbar.OnMenuItemClickListener {

    companion object {
        /**
         * Data binding calls this for the layout's premium attribute. Either argument may be null
         * during binding, and then nothing happens. The cast requires that the RecyclerView's
         * adapter is a CatalogAdapter, which onViewCreated sets.
         */
        @JvmStatic @BindingAdapter("bind:premium")
        fun bindPremium(rv: RecyclerView?, clients: ArrayList<Company>?) {
            if (rv != null && clients != null)
                (rv.adapter as CatalogAdapter).setItems(clients)
        }

        /**
         * This works like bindPremium but for the main grid, and setItems replaces rather than
         * appends.
         */
        @JvmStatic @BindingAdapter("bind:catalog")
        fun bindCatalog(rv: RecyclerView?, companies: ArrayList<Company>?) {
            if (rv != null && companies != null)
                (rv.adapter as CatalogAdapter).setItems(companies)
        }

        /**
         * The keys "category" and "SEARCH" must match the ones onCreate reads back. If both are
         * left null, the view model's providers get null.
         */
        fun newInstance(category: Category? = null, searchQuery: String? = null): CatalogFragment {
            val bundle = Bundle().apply {
                putParcelable("category", category)
                putString("SEARCH", searchQuery)
            }

            val fragment = CatalogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, and lazy creates it on first
     * access.
     */
    override val viewModel by lazy { ViewModelProvider(this)[CatalogViewModel::class.java] }

    /**
     * Each grid needs its own adapter instance, but clicks from either grid go to the same view
     * model methods.
     */
    private val premiumAdapter by lazy {
        CatalogAdapter(object : CompanyClickListener {
            override fun onCompanyClicked(companyId: Int, name: String?) {
                viewModel.onCompanyClicked(companyId, name)
            }

            override fun onFavoriteClicked(companyId: Int) {
                viewModel.changeFavorite(companyId)
            }
        })
    }

    private val catalogAdapter by lazy {
        CatalogAdapter(object : CompanyClickListener {
            override fun onCompanyClicked(companyId: Int, name: String?) {
                viewModel.onCompanyClicked(companyId, name)
            }

            override fun onFavoriteClicked(companyId: Int) {
                viewModel.changeFavorite(companyId)
            }
        })
    }

    override fun onResume() {
        super.onResume()

        getContext().setCurrentTitle(R.string.catalog)
        // The navigation icon is cleared only when the parent's child back stack is empty.
        if (this.parentFragment?.childFragmentManager?.backStackEntryCount == 0)
            setNavigationIcon(null)
    }

    private lateinit var binding: FragmentCatalogMvvmBinding

    private lateinit var paging: Paging

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before onViewCreated, which copies providerSearch into the search box.
        viewModel.providerCategory.value = this.arguments?.getParcelable("category")
        viewModel.providerSearch.value = this.arguments?.getString("SEARCH")

        if (this.parentFragment?.childFragmentManager?.backStackEntryCount == 0)
            setBottomNavigationEnabled(true)

        // Both listeners are registered with this fragment as lifecycle owner, so they stop
        // receiving results once it is destroyed.
        registerFilter()
        registerCity()

        // Paging must exist before onViewCreated binds it to rvCatalog, because the lateinit would
        // throw if it were read unset.
        paging = object : Paging() {
            override fun onLoadMore(limit: Int, offset: Int) {
                viewModel.loadCatalog(limit, offset)
            }
        }
    }

    override fun onLocationChanged(location: Address) {
        viewModel.onNewLocation(location)
    }

    private fun registerFilter() {
        val childFragmentManager = requireActivity().supportFragmentManager
        // FILTER results arrive on the activity's fragment manager. A result whose bundle has no
        // "filter" parcelable is ignored.
        childFragmentManager.setFragmentResultListener("FILTER", this) { _, bundle ->
            val filter = bundle.getParcelable<Filter>("filter")
            if (filter != null)
                viewModel.onFilterReceived(filter)
        }
    }

    private fun registerCity() {
        val childFragmentManager = requireActivity().supportFragmentManager
        childFragmentManager.setFragmentResultListener("CITY", this) { _, _ -> }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_catalog_mvvm, container, false)
        // bind returns null for a layout without data binding, and the !! turns that into a crash.
        // Setting lifecycleOwner lets LiveData in the view model update the views.
        binding = DataBindingUtil.bind(view)!!
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        return view
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.catalog_menu, menu)
        // The toolbar listener is set again each time the menu is created, so map clicks reach
        // onMenuItemClick.
        getContext().getToolbar().setOnMenuItemClickListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rvPremium.adapter = premiumAdapter
        // Both grids use the same spacing decoration.
        rvPremium.addItemDecoration(LayoutMarginDecoration(2, Garnetix.getDimen(R.dimen.spacing_normal)))
        rvCatalog.adapter = catalogAdapter
        rvCatalog.addItemDecoration(LayoutMarginDecoration(2, Garnetix.getDimen(R.dimen.spacing_normal)))

        etCatalogSearch.setText(viewModel.providerSearch.value ?: "")
        // Only the search action reloads the list. Returning false leaves the event unconsumed, so
        // default editor handling still runs.
        etCatalogSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH)
                viewModel.resetAndLoad()
            false
        }

        // Only the main grid is paged, and the premium grid is filled whole through bindPremium.
        paging.bindRecyclerView(rvCatalog)
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.map) {
            viewModel.onMapClicked()
        }
        // Returning false reports the item as not consumed, even after the map item has been
        // handled.
        return false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only request code 1 is handled. The view model is told only if location is enabled
        // afterwards.
        if (requestCode == 1) {
            if (Garnetix.isLocationEnabled())
                viewModel.onPermissionReceived()

            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * CatalogView
     */

    override fun openCompany(companyId: Int, name: String?) {
        // With a null name no screen is opened.
        if (name != null)
            getParent().replaceFragment(CompanyWrapper.newInstance(companyId, name))
    }

    override fun updatePaging(count: Int) {
        paging.updateState(count)
    }

    override fun openFilter(filter: Filter, category: Category?) {
        getParent().replaceFragment(FilterFragment.newInstance(filter, category))
    }

    override fun openCity() {
        getParent().replaceFragment(ChooseCityFragment.newInstance())
    }

    /**
     * Both grids are emptied before paging is reset, and then loading starts again from the first
     * page.
     */
    override fun invalidate() {
        premiumAdapter.clear()
        catalogAdapter.clear()
        paging.reset()
        paging.load()
    }

    override fun openMap(filter: Filter) {
        getParent().replaceFragment(MapCatalogFragment.newInstance(filter = filter))
    }

    override fun onReloadView() {
        // The error view's retry only calls load again, without resetting the paging state.
        paging.load()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
