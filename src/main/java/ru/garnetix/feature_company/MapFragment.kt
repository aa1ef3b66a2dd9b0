/*
 * Hosts a Google Maps MapView inside the fragment and passes the fragment's lifecycle on to it by
 * hand. onCreateView inflates the layout, finds the location button and the map container, and
 * keeps them in binding. onViewCreated builds a MapView, wraps it in a MapController themed from
 * the dark-theme setting, and adds it to that container. Each later callback reaches the MapView's
 * field a and either calls its delegate or works on that object directly. onDestroyView releases
 * the controller and clears the container, and the bundle saved under "mapViewSaveState" is handed
 * to controller.create on the next onViewCreated.
 */
package ru.garnetix.feature_company

import android.location.Address
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.cardview.widget.CardView

import com.google.android.gms.maps.MapView

import ru.garnetix.common.App
import ru.garnetix.common.base.LocationFragment
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BasePresenter
import ru.garnetix.common.data.DataRepository
import ru.garnetix.mobile_services.api.maps.MapTheme

import unnamed.DefaultMapPresenter
import unnamed.ErrorReporter
import unnamed.JobStarter
import unnamed.LayoutBinding
import unnamed.LifecycleStep
import unnamed.LocationJob
import unnamed.MapController
import unnamed.MapUiOptions
import unnamed.MapViewDelegate
import unnamed.MapsSetup
import unnamed.MobileServices
import unnamed.ViewLookup

class MapFragment : LocationFragment() {

    val mapDelegate by lazy { DefaultMapPresenter(this) }
    /**
     * Set in onViewCreated and cleared in onDestroyView; each lifecycle override checks it for
     * null, so callbacks outside that window leave the map alone.
     */
    var mapController: MapController? = null
    var binding: LayoutBinding? = null
    /**
     * Started both when location becomes ready and on every resume while it is non-null;
     * onDestroyView resets it to null.
     */
    var locationRequest: LocationJob? = null

    override fun onLocationReady() {
        locationRequest?.let(JobStarter::start)
    }

    override fun onAddressReceived(address: Address) {}

    override fun presenter(): BasePresenter = mapDelegate

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(2131558540, container, false)
        // Tracks which lookup is running, so the error below names the view that was not found:
        // the button id first, then the container id.
        var missingId = 2131362314
        val btnMyLocation = ViewLookup.findChild(view, 2131362314) as CardView?
        if (btnMyLocation != null) {
            missingId = 2131362572
            val content = ViewLookup.findChild(view, 2131362572) as FrameLayout?
            if (content != null) {
                val root = view as RelativeLayout
                binding = LayoutBinding(root, btnMyLocation, content, 5)
                return root
            }
        }
        // Reached only when one of the two lookups returned null; the fragment is then left
        // without a view.
        ErrorReporter.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null on a first creation; after a save it is a bundle, possibly empty.
        val mapViewSavedInstanceState = savedInstanceState?.getBundle("mapViewSaveState")

        // Построение карты для организации
        val context = requireContext()
        MobileServices.get(context)
        // Dark map styling follows the app's dark-theme setting; otherwise the default theme is
        // used.
        val mapTheme = if (DataRepository.getInstance().settings.isDarkTheme()) MapTheme.DARK else MapTheme.DEFAULT
        val mapConfig = MapUiOptions(true, true, true)

        MapsSetup.initialize(context.applicationContext)
        val mapView = MapView(context)
        // The map view is attached to the container at full size before create and loadMap run;
        // with a null binding it is never attached, but the controller is still stored.
        mapController = MapController(mapView, mapTheme, mapConfig).also { controller ->
            (binding?.content as FrameLayout?)?.addView(
                mapView,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            )
            controller.create(mapViewSavedInstanceState)
            controller.loadMap { }

            // Обработчик нажатия

            (binding?.btnMyLocation as CardView?)?.setOnClickListener {

            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart, while onPause and onStop handle the map before calling super,
        // so the map starts after the fragment and stops before it.
        mapController?.apply {
            val lifecycleHelper = (mapView as MapView).a
            lifecycleHelper.runWhenCreated(null, LifecycleStep(lifecycleHelper, 0))
        }
    }

    override fun onResume() {
        super.onResume()
        mapController?.apply {
            val lifecycleHelper = (mapView as MapView).a
            lifecycleHelper.runWhenCreated(null, LifecycleStep(lifecycleHelper, 1))
        }
        locationRequest?.let(JobStarter::start)
        (activity as BaseActivity?)?.setToolbarTitle(App.getString(R.string.company_toolbar_title_info))
    }

    override fun onPause() {
        mapController?.apply {
            val lifecycleHelper = (mapView as MapView).a
            // Without a MapViewDelegate the call falls back to dropStatesFrom on the object
            // itself, with 5 here and 4 in onStop.
            val delegate = lifecycleHelper.delegate as MapViewDelegate?
            if (delegate != null) {
                delegate.onPause()
            } else {
                lifecycleHelper.dropStatesFrom(5)
            }
        }
        super.onPause()
    }

    override fun onStop() {
        mapController?.apply {
            val lifecycleHelper = (mapView as MapView).a
            val delegate = lifecycleHelper.delegate as MapViewDelegate?
            if (delegate != null) {
                delegate.onStop()
            } else {
                lifecycleHelper.dropStatesFrom(4)
            }
        }
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // A bundle is always written under the key, even with no controller, so a later restore
        // gets an empty bundle rather than null.
        val mapViewSaveState = Bundle()
        mapController?.apply {
            val lifecycleHelper = (mapView as MapView).a
            val delegate = lifecycleHelper.delegate as MapViewDelegate?
            if (delegate != null) {
                delegate.onSaveInstanceState(mapViewSaveState)
            } else {
                (lifecycleHelper.savedState as Bundle?)?.let(mapViewSaveState::putAll)
            }
        }
        outState.putBundle("mapViewSaveState", mapViewSaveState)
        super.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapController?.apply {
            ((mapView as MapView).a.delegate as MapViewDelegate?)?.onLowMemory()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The job and controller are released first, then the container is emptied before binding
        // is dropped, so the next onViewCreated starts with no old map view.
        locationRequest = null
        mapController?.destroy()
        mapController = null
        binding?.apply {
            (content as FrameLayout).removeAllViews()
        }
        binding = null
    }
}
