/*
 * Shows a paged two-column grid of catalog companies with a search field, city and filter buttons
 * and an awards banner, and hands every decision to CatalogViewModel. onCreate seeds the view
 * model's category, search text and awards flag from the arguments built by newInstance. Filter
 * and city results from other screens arrive through result listeners on the activity's fragment
 * manager. The view model pushes data back through LiveData and a flow that initObservers watches,
 * and it calls the CatalogView methods such as updatePaging, invalidate and the open* navigation
 * calls. Paging is created in onCreate and bound to the RecyclerView only in setupPaging, so
 * onCreate must run before the view is built.
 */
package ru.garnetix.module.navigation.catalog

import android.location.Address
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.ErrorView
import ru.garnetix.common.base.LocationFragment
import ru.garnetix.common.base.Paging
import ru.garnetix.common.base.getDrwbl
import ru.garnetix.common.base.getParcelableExtra
import ru.garnetix.common.base.recycler.GridSpanDecoration
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.entity.Category
import ru.garnetix.common.entity.Filter
import ru.garnetix.common.entity.catalog.CatalogCompany
import ru.garnetix.common.entity.catalog.CatalogHeader
import ru.garnetix.databinding.FragmentCatalogMvvmBinding
import ru.garnetix.migration.module.navigation.catalog.CompanyClickListener
import ru.garnetix.migration.module.navigation.catalog.filter.FilterFragment
import ru.garnetix.module.auth.city.ChooseCityFragment
import ru.garnetix.module.company.CompanyContainer
import ru.garnetix.module.navigation.catalog.list.adapter.ListAdapter
import ru.garnetix.module.navigation.catalog.map.MapCatalogFragment

/**
 * Экран "Каталог"
 */

class  CatalogFragment : LocationFragment(), CatalogView, ErrorView.ErrorListener, Toolbar.OnMenuItemClickListener {
    /**
     * Created in onCreate and bound to the list in setupPaging; its load requests go to
     * viewModel.loadCatalog, while updatePaging, invalidate and onReloadView drive its state.
     */
    private var paging: Paging? = null

    /**
     * A property rather than part of the view, so the same adapter outlives a recreated view; both
     * clicks go straight to the view model, which decides what happens next.
     */
    private val listAdapter = ListAdapter(object : CompanyClickListener {
        override fun onCompanyClicked(companyId: Int, name: String?) {
            viewModel.onCompanyClicked(companyId, name)
        }

        override fun onFavoriteClicked(companyId: Int) {
            viewModel.changeFavorite(companyId)
        }

    })

    /**
     * Set in onCreateView and cleared in onDestroyView and onDestroy; every use goes through ?.,
     * so a callback that arrives with no view does nothing.
     */
    var binding: FragmentCatalogMvvmBinding? = null

    /**
     * Lazy so that the adapter callbacks and onCreate get the instance scoped to this fragment the
     * first time they touch it.
     */
    override val viewModel: CatalogViewModel by lazy { ViewModelProvider(this)[CatalogViewModel::class.java] }

    override fun onResume() {
        super.onResume()
        (context as? BaseActivity)?.setCurrentTitle(R.string.catalog)
        // An empty child back stack in the parent means this is the root screen, so no navigation
        // icon is shown.
        if (parentFragment?.childFragmentManager?.backStackEntryCount == 0)
            setNavigationIcon(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.providerCategory.value = arguments?.getParcelableExtra(CATEGORY, Category::class.java)
        viewModel.providerSearch.value = arguments?.getString(SEARCH)
        // A missing bundle or missing key gives false, because == true turns null into false.
        viewModel.filter.awards.item = arguments?.getBoolean(AWARDS) == true
        viewModel.providerFilter.postValue(viewModel.filter)
        // Removing the key means a later onCreate on the same arguments, such as after recreation,
        // reads false and does not switch the awards filter on again.
        arguments?.remove(AWARDS)

        if (parentFragment?.childFragmentManager?.backStackEntryCount == 0)
            setBottomNavigationEnabled(true)

        // Both listeners use this fragment as lifecycle owner, so results posted under FILTER or
        // CITY are delivered only while it is at least started.
        registerFilter()
        registerCity()

        paging = object : Paging() {
            override fun onLoadMore(limit: Int, offset: Int) {
                viewModel.loadCatalog(limit, offset)
            }
        }
    }


    /**
     * Вызов после получения координат локации устройства
     */
    override fun onLocationChanged(location: Address) =
            viewModel.onNewLocation(location)

    private fun registerFilter() {
        // A result bundle without a Filter under "filter" is ignored.
        requireActivity().supportFragmentManager.setFragmentResultListener(FILTER, this) { _, bundle ->
            bundle.getParcelableExtra("filter", Filter::class.java)?.let { viewModel.onFilterReceived(it) }
        }
    }

    private fun registerCity() {
        // Any CITY result, whatever it carries, resets the list and reloads; the bundle is not
        // read.
        requireActivity().supportFragmentManager.setFragmentResultListener(CITY, this) { _, _ ->
            viewModel.resetAndLoad(true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentCatalogMvvmBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.catalog_menu, menu)
        (context as? BaseActivity)?.toolbar?.setOnMenuItemClickListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupList()
        setupPaging()

        binding?.apply {
            btnCity.setOnClickListener { viewModel.onCityClicked() }
            btnClose.setOnClickListener { viewModel.clearSearch() }
            btnFilter.setOnClickListener { viewModel.onFilterClicked() }
            // The dashboard content is hidden whenever Garnetix.isBrand() is true.
            viewDashboardContent.visibility = if (Garnetix.isBrand()) View.GONE else View.VISIBLE
        }
        initObservers()
    }

    private fun initObservers() {
        viewModel.providerCompanies.observe(viewLifecycleOwner) { companies ->
            listAdapter.setItems(companies)
        }

        viewModel.providerBanner.observe(viewLifecycleOwner) { banner ->
            val awardsNotBrand = banner != null && viewModel.providerFilter.value?.awards?.item != true && !Garnetix.isBrand()
            binding?.awardsSpacing?.visibility =
                            if (banner != null
                                    && awardsNotBrand) View.VISIBLE
                            else View.GONE

            binding?.awardsBanner?.llAwards?.visibility =
                            if (banner != null
                                    && awardsNotBrand) View.VISIBLE
                            else View.GONE

            binding?.awardsBanner?.tvBody?.text = banner?.bodyText
            binding?.awardsBanner?.tvHeader?.text = banner?.headerText
            binding?.awardsBanner?.ivBackground?.background = (context as? BaseActivity)?.let {
                it.getDrwbl(R.drawable.ic_banner_awards)
            }

            // If the banner views are gone, the observer returns here and neither loads the icon
            // nor sets the click listener.
            Glide.with(binding?.awardsBanner?.root ?: return@observe)
                    .load(banner?.icon)
                    .into(binding?.awardsBanner?.ivIcon ?: return@observe)

            // Tapping the banner switches the awards filter on, publishes it and reloads from the
            // first page.
            binding?.awardsBanner?.root?.setOnClickListener {
                viewModel.filter.awards.item = true
                viewModel.providerFilter.postValue(viewModel.filter)
                viewModel.resetAndLoad()
            }
        }

        viewModel.providerCity.observe(viewLifecycleOwner) { city -> binding?.btnCity?.text = city.name }

        viewModel.providerSearch.observe(viewLifecycleOwner) { search ->
            if (binding?.etCatalogSearch?.text.toString() != search) binding?.etCatalogSearch?.setText(search)
            binding?.btnClose?.visibility = if (search.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest on the view lifecycle scope; the red dot shows when the filter reports
            // a change or a category is chosen.
            viewModel.providerFilterAndCategory.collectLatest { state ->
                val (filter, category) = state
                binding?.circleRed?.visibility = if (filter?.isFilterChanged() == true || category != null)
                    View.VISIBLE
                else View.GONE
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.map) viewModel.onMapClicked()
        // Returning false leaves the click unconsumed even for the map item.
        return false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // Only LOCATION_PERMISSION is handled here. For any other code, nothing happens, not
            // even the super call.
            LocationFragment.LOCATION_PERMISSION -> {
                // The view model hears about the permission only when location is enabled; the
                // super call runs either way.
                if (Garnetix.isLocationEnabled) viewModel.onPermissionReceived()
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)

            }
        }
    }

    override fun openCompany(companyId: Int, name: String?) {
        // A company with a null name is not opened.
        if (name != null) {
            parent?.replaceFragment(CompanyContainer.newInstance(companyId, name))
        }
    }

    override fun updatePaging(count: Int) {
        paging?.updateState(count)
    }

    override fun openFilter(filter: Filter, category: Category?) {
        parent?.replaceFragment(FilterFragment.newInstance(filter, category))
    }

    override fun openCity() {
        parent?.replaceFragment(ChooseCityFragment.newInstance())
    }

    override fun invalidate() {
        // Clears the paging state and loads again from the start.
        paging?.reset()
        paging?.load()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    private fun setupList() {
        binding?.companies?.adapter = listAdapter
        // Two spans per row; the lookup below decides whether an item takes one span or both.
        binding?.companies?.layoutManager = GridLayoutManager(requireContext(), 2, RecyclerView.VERTICAL, false)
        val manager = binding?.companies?.layoutManager as? GridLayoutManager

        binding?.companies?.addItemDecoration(GridSpanDecoration(Garnetix.getDimen(R.dimen.margin_16dp)))
        // Headers and VIP companies take both spans and fill a row, ordinary companies take one
        // and sit two per row; positions past the list, such as 5 in a five-item list, and an
        // empty list also take the full width.
        manager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when {
                    viewModel.providerCompanies.value?.isEmpty() == true -> EMPTY_SPAN_COUNT
                    (viewModel.providerCompanies.value?.size ?: 0) <= position -> EMPTY_SPAN_COUNT
                    viewModel.providerCompanies.value?.get(position) is CatalogHeader ||
                            (viewModel.providerCompanies.value?.get(position) as CatalogCompany?)?.vipTariff == true -> EMPTY_SPAN_COUNT
                    else -> HALF_SPAN_COUNT
                }
            }
        }

    }

    private fun setupPaging() {
        // Filled before the watcher is added, so this setText does not post the search again.
        binding?.etCatalogSearch?.setText(viewModel.providerSearch.value ?: "")
        // Every editor action is consumed, but only the search action resets and loads.
        binding?.etCatalogSearch?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) viewModel.resetAndLoad()
            true
        }
        binding?.etCatalogSearch?.addTextChangedListener(object : TextWatcher {
            // Each keystroke updates the search value; the list reloads only on the IME search
            // action.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
                    viewModel.providerSearch.postValue(s.toString())

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })

        // If the binding is already null, null is passed here.
        paging?.bindRecyclerView(binding?.companies)
    }

    override fun onReloadView() {
        // Retry from the error view loads without resetting, so paging continues from its current
        // state.
        paging?.load()
    }

    override fun openMap(filter: Filter, category: Category?) {
        parent?.replaceFragment(MapCatalogFragment.newInstance(filter, category))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {

        private const val CATEGORY = "category"
        private const val SEARCH = "SEARCH"
        private const val AWARDS = "AWARDS"
        private const val FILTER = "FILTER"
        private const val CITY = "CITY"
        /**
         * Span sizes for the two-span grid: 2 fills a whole row, 1 fills half.
         */
        private const val EMPTY_SPAN_COUNT = 2
        private const val HALF_SPAN_COUNT = 1
        /**
         * The awards flag defaults to false; a null category or query is stored as null and read
         * back as null in onCreate.
         */
        fun newInstance(category: Category? = null, searchQuery: String? = null, awards: Boolean = false) = CatalogFragment().apply {
            arguments = Bundle().apply {
                putParcelable(CATEGORY, category)
                putString(SEARCH, searchQuery)
                putBoolean(AWARDS, awards)
            }
        }

    }
}
