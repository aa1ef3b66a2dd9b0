/*
 * Shows a two-column grid catalog of companies driven by CatalogViewModel, seeded in onCreate from
 * the fragment arguments and from "FILTER" and "CITY" fragment results. onCreateView looks up each
 * required child view and packs them into binding, and onViewCreated then wires the list, search
 * field and buttons and subscribes to the view model's companies, loading, city, searchQuery and
 * combinedFlow streams. Most user actions end in viewModel.resetCatalog(true), whose results come
 * back through the companies observer into the diffing adapter. CatalogPaginator is created before
 * the view exists, attached to the list once it does, and reset on back press.
 */
package ru.garnetix.feature_catalog

import android.content.Context
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

import ru.garnetix.common.App
import ru.garnetix.common.base.LocationFragment
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.Category
import ru.garnetix.feature_catalog.list.adapter.companyDelegate
import ru.garnetix.feature_catalog.list.adapter.headerDelegate
import ru.garnetix.feature_catalog.map.MapCatalogFragment
import ru.garnetix.mobile_services.api.geo.GeoPoint

import unnamed.Analytics
import unnamed.BackPressHandler
import unnamed.CatalogBinding
import unnamed.CatalogScreen
import unnamed.DiffCallback
import unnamed.Errors
import unnamed.FragmentRef
import unnamed.GridSpanListener
import unnamed.HeaderBinding
import unnamed.SpacingDecoration
import unnamed.ViewFinder
import unnamed.applyDefaults
import unnamed.getParcelableCompat

class CatalogFragment : LocationFragment(), CatalogScreen, Toolbar.OnMenuItemClickListener,
        BackPressHandler {
    /**
     * Set only when every required view was found, and cleared again with the view, so every use
     * goes through safe calls and becomes a no-op while no view exists.
     */
    var binding: CatalogBinding? = null
    /**
     * Lazy, so Koin builds the view model on first access with this fragment as its parameter;
     * onMenuItemClick reads that fragment back through viewModel.fragment.
     */
    override val viewModel: CatalogViewModel by lazy {
        getViewModel<CatalogViewModel> { parametersOf(this@CatalogFragment) }
    }
    /**
     * Created in onCreate but attached to the RecyclerView only in onViewCreated, because it needs
     * the fragment first and the list later.
     */
    var paginator: CatalogPaginator? = null

    /**
     * Held by the fragment rather than the view, so the same adapter is reattached to each new
     * RecyclerView; list updates are diffed with DiffCallback and drawn by a header delegate and a
     * company delegate that gets a FragmentRef to this fragment.
     */
    val adapter = AsyncListDifferDelegationAdapter(
            DiffCallback(),
            headerDelegate(),
            companyDelegate(FragmentRef(this))
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.logEvent("catalog.open")
        // Stays null when there are no arguments or no Parcelable under "category".
        viewModel.category.value = arguments?.getParcelableCompat(Category::class.java, "category")
        viewModel.searchQuery.value = arguments?.getString("SEARCH")
        // A missing arguments bundle or missing "AWARDS" key both give false.
        viewModel.initialFilter.awards.setItem(arguments?.getBoolean("AWARDS") ?: false)
        viewModel.filterLiveData.postValue(viewModel.initialFilter)
        // Removing the flag after it is applied means a recreated fragment, whose arguments are
        // kept, starts with false instead of applying the awards filter again.
        arguments?.remove("AWARDS")
        // Both listeners live on the activity's fragment manager with this fragment as lifecycle
        // owner, so results posted there by other screens arrive while this fragment is started;
        // the "FILTER" bundle goes to applyFilter, while a "CITY" result ignores its bundle and
        // only reloads.
        requireActivity().supportFragmentManager.setFragmentResultListener("FILTER", this) { _, bundle ->
            viewModel.applyFilter(bundle)
        }
        requireActivity().supportFragmentManager.setFragmentResultListener("CITY", this) { _, _ ->
            viewModel.resetCatalog(true)
        }
        paginator = CatalogPaginator(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.catalog_menu, menu)
        (activity as BaseActivity?)?.toolbar?.setOnMenuItemClickListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(2131558506, container, false)
        // Holds the id of the lookup in progress; it is updated before each lookup so that when
        // one returns null and leaves the bind block, the error below names exactly that view.
        var missingId = 2131361806
        // Binds the layout views; the first missing one is reported and no view is returned
        run bind@{
            ViewFinder.findChildViewById<AppBarLayout>(view, missingId) ?: return@bind
            missingId = 2131361915
            val headerView = ViewFinder.findChildViewById<View>(view, missingId) ?: return@bind
            var headerMissingId = 2131362470
            // The header has its own counter and yields null on the first missing child, which is
            // reported using the header view's resources instead of the outer message.
            val header = run header@{
                val firstIcon = ViewFinder.findChildViewById<ImageView>(headerView, headerMissingId)
                        ?: return@header null
                headerMissingId = 2131362485
                val secondIcon = ViewFinder.findChildViewById<ImageView>(headerView, headerMissingId)
                        ?: return@header null
                // Requires the header view to be a LinearLayout, just as the root must be a
                // CoordinatorLayout below; otherwise the cast throws.
                val headerLayout = headerView as LinearLayout
                headerMissingId = 2131363085
                ViewFinder.findChildViewById<TextView>(headerView, headerMissingId) ?: return@header null
                headerMissingId = 2131363119
                val firstText = ViewFinder.findChildViewById<TextView>(headerView, headerMissingId)
                        ?: return@header null
                headerMissingId = 2131363151
                val secondText = ViewFinder.findChildViewById<TextView>(headerView, headerMissingId)
                        ?: return@header null
                HeaderBinding(headerLayout, firstIcon, secondIcon, headerLayout, firstText, secondText, 6)
            }
            if (header == null) {
                Errors.fail("Missing required view with ID: " + headerView.resources.getResourceName(headerMissingId))
                return null
            }
            missingId = 2131361916
            val locationButton = ViewFinder.findChildViewById<View>(view, missingId) ?: return@bind
            missingId = 2131361962
            val cityText = ViewFinder.findChildViewById<TextView>(view, missingId) ?: return@bind
            missingId = 2131361964
            val searchButton = ViewFinder.findChildViewById<ImageView>(view, missingId) ?: return@bind
            missingId = 2131361971
            val resetButton = ViewFinder.findChildViewById<ImageView>(view, missingId) ?: return@bind
            missingId = 2131362094
            val filterBadge = ViewFinder.findChildViewById<View>(view, missingId) ?: return@bind
            val root = view as CoordinatorLayout
            missingId = 2131362126
            val recyclerView = ViewFinder.findChildViewById<RecyclerView>(view, missingId) ?: return@bind
            missingId = 2131362176
            // The result is not kept; the lookup only makes the view required.
            ViewFinder.findChildViewById<CollapsingToolbarLayout>(view, missingId) ?: return@bind
            missingId = 2131362288
            val searchEdit = ViewFinder.findChildViewById<EditText>(view, missingId) ?: return@bind
            missingId = 2131362653
            ViewFinder.findChildViewById<CardView>(view, missingId) ?: return@bind
            missingId = 2131363267
            val locationLayout = ViewFinder.findChildViewById<RelativeLayout>(view, missingId) ?: return@bind
            binding = CatalogBinding(root, header, locationButton, cityText, searchButton, resetButton, filterBadge,
                    recyclerView, searchEdit, locationLayout)
            // Returned only after all lookups succeed and binding is set.
            return root
        }
        // Reached only through return@bind, with missingId still holding the failed lookup's id.
        Errors.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, observers and listeners still registered touch nothing because every binding
        // access is a safe call.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        (activity as BaseActivity?)?.setToolbarTitle(R.string.catalog_title)
        Analytics.logScreen(this, "Каталог")
        // Requests location only when the parent's child back stack is empty; with no parent
        // fragment the comparison is null == 0, which is false, so nothing is requested.
        if (parentFragment?.childFragmentManager?.backStackEntryCount == 0) requestLocation(null)
    }

    override fun onBackPressed() {
        // Back press only resets the paginator.
        paginator?.reset()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.addOnScrollListener(CatalogScrollListener(this))
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.applyDefaults()
        // Two spans; the next line reads back this manager so GridSpanListener can decide each
        // item's span size.
        binding?.recyclerView?.layoutManager = GridLayoutManager(requireContext(), 2, GridLayoutManager.VERTICAL, false)
        val layoutManager = binding?.recyclerView?.layoutManager as GridLayoutManager?
        binding?.recyclerView?.addItemDecoration(SpacingDecoration(App.getDimensionPixelSize(R.dimen.list_divider)))
        layoutManager?.spanSizeLookup = GridSpanListener(this)
        binding?.searchEdit?.setText(viewModel.searchQuery.value ?: "")
        // Only the IME search action stores the text and reloads; other actions return false and
        // keep their default handling.
        binding?.searchEdit?.setOnEditorActionListener { textView, action, _ ->
            var handled = false
            if (action == EditorInfo.IME_ACTION_SEARCH) {
                viewModel.searchQuery.value = textView.text.toString()
                viewModel.resetCatalog(true)
                handled = true
            }
            handled
        }
        binding?.searchEdit
                ?.addTextChangedListener(
                        onTextChanged = { text, _, _, _ ->
                            if (text.isNullOrEmpty()) {
                                viewModel.searchQuery.value = ""
                                viewModel.resetCatalog(true)
                            }
                        }
                )

        // Attached after the adapter and layout manager are set on the list.
        paginator?.attach(binding?.recyclerView)
        binding?.locationButton?.setOnClickListener { requestLocation(null) }
        binding?.searchButton?.setOnClickListener { binding?.searchEdit?.requestFocus() }
        binding?.resetButton?.setOnClickListener { viewModel.resetCatalog(true) }
        // locationLayout is always present when binding exists, so each new view checks the
        // location permission and shows the layout.
        binding?.locationLayout?.let {
            App.checkLocationPermission()
            it.visibility = View.VISIBLE
        }
        viewModel.companies.observe(viewLifecycleOwner) {
            adapter.items = it
        }
        viewModel.loading.observe(viewLifecycleOwner) {
            paginator?.setLoading(it)
        }
        viewModel.city.observe(viewLifecycleOwner) { city ->
            binding?.cityText?.text = city.name
        }
        viewModel.searchQuery.observe(viewLifecycleOwner) {
            // Writes only when the text differs, which avoids moving the cursor and re-entering
            // the text listener; a null query is compared as an empty string.
            if (binding?.searchEdit?.text?.toString() != (it ?: "")) binding?.searchEdit?.setText(it)
        }
        // collectLatest runs in the view's scope, so it stops with the view; the badge shows when
        // the pair's first part reports a changed filter or its second part is non-null, for
        // example an unchanged filter with a non-null second value still shows it.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.combinedFlow
                    .collectLatest {
                        binding?.filterBadge?.isVisible = it.first.isFilterChanged || it.second != null
                    }
        }
    }

    override fun onAddressFound(address: Address) {
        val point = GeoPoint(address.latitude, address.longitude)
        val latLng = viewModel.repository.locationStore.getLastPoint()
        val results = FloatArray(1)
        Location.distanceBetween(latLng.latitude, latLng.longitude, point.latitude, point.longitude, results)
        // Replaces the stored last point with the found address's coordinates.
        viewModel.repository.locationStore.setLastPoint(point)
    }

    override fun sortByDistance() {
        with(App.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager) {
            val gpsEnabled = isProviderEnabled(LocationManager.GPS_PROVIDER)
            val networkEnabled = isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            // With neither GPS nor network location enabled, nothing changes and no reload
            // happens.
            if (!gpsEnabled && !networkEnabled) return
        }
        with(viewModel.initialFilter) {
            // Clears every sort type and then selects the one with id "distance"; if none has that
            // id, all stay unselected before the reload.
            sortTypes.items.forEach { it.isSelected = false }
            sortTypes.items.firstOrNull { it.id == "distance" }?.let { it.isSelected = true }
        }
        viewModel.resetCatalog(true)
    }

    override fun onMenuItemClick(menuItem: MenuItem?): Boolean {
        when (menuItem?.itemId) {
            R.id.action_map -> {
                Analytics.logEvent(
                        "map.open",
                        "source" to "catalog"
                )
                // Opens the map only when the view model's fragment is a CatalogFragment whose
                // parent is a BaseAppFragment; otherwise it returns false without opening
                // anything.
                val catalogFragment = viewModel.fragment as CatalogFragment? ?: return false
                val initialFilter = viewModel.initialFilter
                val category = viewModel.category.value
                val act = catalogFragment.parentFragment as BaseAppFragment? ?: return false
                act.openFragment(
                        MapCatalogFragment().apply {
                            arguments = Bundle().apply {
                                // The category may be null here; the filter is the view model's
                                // initialFilter.
                                putParcelable("category", category)
                                putParcelable("filter", initialFilter)
                            }
                        }
                )
            }
        }
        return false
    }
}
