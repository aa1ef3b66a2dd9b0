/*
 * Shows a Google map of company points grouped into clusters, with search, filter and company
 * dialogs, and leaves the loading to MapCatalogViewModel. The filter and category come from the
 * fragment arguments or from a FilterFragment result and are stored on the view model. When the
 * map is ready, a ClusterManager is handed to the view model, and every camera stop or marker tap
 * calls loadCatalog with the visible region and zoom. The view model calls back through the
 * MapCatalogView methods to show the filter or dialogs, or to redraw. The MapView lifecycle is
 * forwarded by hand from the fragment callbacks, and binding is null after onDestroyView.
 */
package ru.garnetix.module.navigation.catalog.map

import android.Manifest
import android.content.pm.PackageManager
import android.location.Address
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import ru.garnetix.R
import ru.garnetix.common.base.LocationFragment
import com.google.maps.android.clustering.ClusterManager
import ru.garnetix.common.entity.Category
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Filter
import ru.garnetix.common.entity.company.CompanyInfo
import ru.garnetix.common.entity.retrofit.response.PointsResponse
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.getParcelableExtra
import ru.garnetix.databinding.FragmentCatalogMapV2Binding
import ru.garnetix.migration.module.navigation.catalog.filter.FilterFragment
import ru.garnetix.module.navigation.catalog.map.cluster.ClusterDialog
import ru.garnetix.module.navigation.catalog.map.container.CompanyBottomDialog

/**
 * Страница с картой и маркерами для поиска организаций
 */
class MapCatalogFragment : LocationFragment(), MapCatalogView, OnMapReadyCallback {

    /**
     * View model для работы с картой и поиском организаций
     */
    override val viewModel: MapCatalogViewModel by lazy {
        // ViewModelProvider(this) scopes the view model to this fragment, and the lazy delegate
        // creates it on first access, which happens in onCreate.
        ViewModelProvider(this).get(MapCatalogViewModel::class.java)
    }

    /**
     * Бейдж, показывающий, что фильтр или категория заданы
     */
    var tvBadge: View? = null

    /**
     * Биндинг
     */
    private var binding: FragmentCatalogMapV2Binding? = null

    /**
     * Менеджер для маркеровки и объединения в группы
     */
    private var clusterManager: ClusterManager<PointsResponse.Point>? = null

    /**
     * Интерфейс для работы с картой
     */
    private var map: GoogleMap? = null

    override fun onResume() {
        super.onResume()
        context?.setCurrentTitle(getString(R.string.map))
        binding?.vMap?.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        needUiAccess = false
        // A missing filter argument becomes a fresh Filter, while a missing category stays null,
        // which setupFilter reads as "no category".
        viewModel.filter = arguments?.getParcelableExtra("filter", Filter::class.java) ?: Filter()
        viewModel.category = arguments?.getParcelableExtra("category", Category::class.java)
        // Registering in onCreate with this fragment as lifecycle owner means results are
        // delivered only while the fragment is at least started.
        registerFilter()
    }

    private fun registerFilter() {
        // The listener is on the activity's fragment manager under the map's own key (the catalog
        // underneath keeps "FILTER"), and it is tied to this fragment's lifecycle.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            FilterFragment.KEY_MAP_FILTER,
            this
        ) { _, bundle ->
            val filter = bundle.getParcelableExtra("filter", Filter::class.java)
            // A result bundle without a filter is ignored, so the current filter and badge stay
            // unchanged.
            if (filter != null) {
                viewModel.onFilterReceived(filter)
                // The badge is refreshed only after the view model has taken the new filter,
                // because setupFilter reads viewModel.filter.
                setupFilter()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is kept until onDestroyView, and every later access goes through ?. so calls
        // after that do nothing.
        binding = FragmentCatalogMapV2Binding.inflate(inflater, container, false)
        AnalyticsHelper.sendView("Каталог: карта", this)
        return binding?.root
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_filter, menu)
        menu.findItem(R.id.filter).apply {
            setActionView(R.layout.view_menu_filter)
            // tvBadge exists only once the menu is built, so setupFilter calls made before this
            // (onViewCreated, a filter result) leave the badge untouched until the call below.
            tvBadge = actionView?.findViewById(R.id.tvBadge)
            actionView?.setOnClickListener {
                viewModel.onFilterItemClicked()
            }
        }
        setupFilter()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val mapViewBundle = savedInstanceState?.getBundle("mapViewSaveState")
        binding?.apply {
            // The field is refilled from the view model, so the query survives view recreation.
            etCatalogSearch.setText(viewModel.providerSearch.value ?: "")
            etCatalogSearch.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The search runs only on the IME search action, and returning false leaves
                    // the event unconsumed for default editor handling.
                    viewModel.providerSearch.value = etCatalogSearch.text.toString()
                    viewModel.resetAndLoad()
                }
                false
            }
            btnMe.setOnClickListener {
                // Without a known last location, the button does nothing.
                val location = myLastLocation ?: return@setOnClickListener
                val position = LatLng(location.latitude, location.longitude)
                map?.animateCamera(CameraUpdateFactory.newLatLng(position))
            }
        }
        setupFilter()
        binding?.vMap?.apply {
            // MapView needs onCreate with its saved sub-bundle (stored by onSaveInstanceState)
            // before getMapAsync, which later calls onMapReady on this fragment.
            onCreate(mapViewBundle)
            getMapAsync(this@MapCatalogFragment)
        }
        binding?.btnClose?.setOnClickListener {
            viewModel.clearSearch()
        }
        viewModel.providerSearch.observe(viewLifecycleOwner) {
            binding?.etCatalogSearch?.setText(it)
            // The clear button is shown only for non-empty text, and an empty string hides it.
            binding?.btnClose?.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
        }
        viewModel.providerLoadedCompanies.observe(viewLifecycleOwner) {
            // The card appears only for more than one company, so a result of 1 or 0 hides it
            // while the text is still updated.
            binding?.cvCompanies?.visibility = if (it.size > 1) View.VISIBLE else View.GONE
            binding?.tvCompanies?.text = Garnetix.getStr(R.string.found_places, it.size.toString())
        }
        binding?.cvCompanies?.setOnClickListener {
            viewModel.onFoundButtonClicked()
        }
    }

    private fun setupFilter() {
        // The badge is shown if the filter differs from its default or a category is set, either
        // one alone being enough.
        tvBadge?.visibility = if (viewModel.filter.isFilterChanged() || viewModel.category != null) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onLocationChanged(location: Address) {
        viewModel.onNewLocation(location)
    }

    override fun onMapReady(map: GoogleMap) {
        this.map = map
        context?.let {
            // The blue location dot is turned on only if both fine and coarse permissions are
            // granted.
            if (ActivityCompat.checkSelfPermission(
                    it,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(
                    it,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                map.isMyLocationEnabled = true
            }
        }
        map.uiSettings.apply {
            // The built-in location button is hidden, and btnMe takes its place.
            isMyLocationButtonEnabled = false
        }
        clusterManager = ClusterManager(context, map)
        // The view model gets the cluster manager here, before any loadCatalog call can come from
        // the listeners set below.
        viewModel.onMapReady(clusterManager!!)
        val isDark = viewModel.repository.isDarkTheme()
        // The style is loaded from a raw resource chosen by theme, and with no context setMapStyle
        // receives null.
        if (isDark) {
            map.setMapStyle(
                context?.let {
                    MapStyleOptions.loadRawResourceStyle(
                        it,
                        R.raw.dark_map_style
                    )
                }
            )
        } else {
            map.setMapStyle(
                context?.let {
                    MapStyleOptions.loadRawResourceStyle(
                        it,
                        R.raw.day_map_style
                    )
                }
            )
        }
        clusterManager?.setOnClusterClickListener {
            // The zoom goes up by one level at 15 or below, so 12 becomes 13 and 15 becomes 16,
            // while 16.5 stays 16.5.
            val zoom = if (map.cameraPosition.zoom <= 15) {
                map.cameraPosition.zoom + 1
            } else {
                map.cameraPosition.zoom
            }
            val build = CameraPosition.Builder()
                .target(it.position)
                .zoom(zoom)
                .build()
            map.animateCamera(CameraUpdateFactory.newCameraPosition(build), object : GoogleMap.CancelableCallback {
                override fun onFinish() {
                    // The catalog is reloaded for the new region only once the animation finishes,
                    // and a cancelled animation triggers no reload.
                    viewModel.loadCatalog(map.projection.visibleRegion, map.cameraPosition.zoom)
                }

                override fun onCancel() {

                }
            })
            // This check reads the zoom right after the animation starts and looks only at the
            // first item's isCity, then passes ids ordered by descending vip.
            if (map.cameraPosition.zoom > 15 && !it.items.first().isCity) {
                viewModel.loadCompanies(it.items.sortedByDescending { point -> point.vip }.map { point -> point.id })
            }
            // Returning true marks the click as handled, so the cluster manager's default
            // behaviour is skipped.
            return@setOnClusterClickListener true
        }
        clusterManager?.setOnClusterItemClickListener { point ->
            val build = CameraPosition.Builder()
                .target(point.position)
                .zoom(if (point.isCity) 13.0f else if (map.cameraPosition.zoom > 16) map.cameraPosition.zoom else 16.0f)
                .build()
            map.animateCamera(CameraUpdateFactory.newCameraPosition(build), object : GoogleMap.CancelableCallback {
                override fun onFinish() {
                    viewModel.loadCatalog(map.projection.visibleRegion, map.cameraPosition.zoom)
                    if (!point.isCity) {
                        // Company details are requested only for non-city points, after the camera
                        // has settled.
                        viewModel.loadCompany(point.id)
                    }
                }

                override fun onCancel() {

                }
            })
            return@setOnClusterItemClickListener true
        }
        // The camera starts on the repository's city at zoom 13 without animation.
        map.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                viewModel.repository.getCity().latLng,
                13f
            )
        )
        // Each camera stop, including ones after the animations above, reloads the points for the
        // visible region.
        map.setOnCameraIdleListener {
            viewModel.loadCatalog(map.projection.visibleRegion, map.cameraPosition.zoom)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Bundle(outState) copies the current state into a separate bundle for the MapView, nested
        // under the key read back in onViewCreated.
        val mapViewBundle = Bundle(outState)
        outState.putBundle("mapViewSaveState", mapViewBundle)
        binding?.vMap?.onSaveInstanceState(mapViewBundle)
        super.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // MapView does not get lifecycle events by itself, so each fragment callback is forwarded
        // to it.
        binding?.vMap?.onLowMemory()
    }

    override fun onPause() {
        super.onPause()
        binding?.vMap?.onPause()
    }

    override fun onDestroyView() {
        // The map view is destroyed while the binding still holds it, and only then is the binding
        // released.
        binding?.vMap?.onDestroy()
        super.onDestroyView()
        binding = null
    }

    override fun showFilter(filter: Filter, category: Category?) {
        // Nothing is opened when parent is null.
        parent?.replaceFragment(FilterFragment.newInstance(filter, category, true))
    }

    override fun invalidate() {
        // All markers are removed and the visible region is reloaded, and nothing happens before
        // onMapReady has set map.
        map?.clear()
        map?.let {
            viewModel.loadCatalog(it.projection.visibleRegion, it.cameraPosition.zoom)
        }
    }

    override fun showCompaniesDialog(list: ArrayList<Company>, companies: List<Int>) {
        // Both dialogs are shown in the child fragment manager, so they belong to this fragment.
        val dialog = ClusterDialog.newInstance(list, companies as ArrayList<Int>)
        dialog.show(childFragmentManager)
    }

    override fun showCompanyDialog(data: CompanyInfo) {
        val dialog = CompanyBottomDialog.newInstance(data)
        dialog.show(childFragmentManager)
    }

    companion object {

        /**
         * Создает фрагмент с заданными фильтром и категорией
         */
        fun newInstance(
            filter: Filter = Filter(),
            category: Category? = null
        ): MapCatalogFragment {
            // These keys must match the ones read in onCreate.
            val args = Bundle().apply {
                putParcelable("category", category)
                putParcelable("filter", filter)
            }
            return MapCatalogFragment().apply {
                arguments = args
            }
        }
    }
}
