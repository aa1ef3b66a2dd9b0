/*
 * Shows a Google MapView with an optional custom marker, plus a button that pans to the user's
 * last location. Lifecycle calls are forwarded to the MapView held in the view binding. The
 * GoogleMap arrives later in onMapReady, and the setup methods act only after that, because each
 * reaches the map through the nullable googleMap field. newInstance packs a Company's coordinates
 * into the arguments that setupMap reads back.
 */
package ru.garnetix.legacy.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Address
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import kotlin.jvm.JvmStatic
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.base.LocationFragment
import ru.garnetix.common.base.getParcelableExtra
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.Company
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.common.utils.PermissionUtils
import ru.garnetix.legacy.R
import ru.garnetix.legacy.databinding.FragmentMapBinding

class MapFragment : LocationFragment(), OnMapReadyCallback {

    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this).get(
            BlankViewModel::class.java
        )
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so every access uses a safe call and
     * silently does nothing outside that window.
     */
    private var binding: FragmentMapBinding? = null

    private var googleMap: GoogleMap? = null

    override fun onMapReady(map: GoogleMap) {
        this.googleMap = map
        // The dark style is applied only when the repository reports a dark theme; if the context
        // is already gone, null is passed as the style.
        if (RepositoryImpl.getInstance().isDarkTheme) {
            this.googleMap?.setMapStyle(
                context?.let {
                    MapStyleOptions.loadRawResourceStyle(
                        it, R.raw.dark_map_style
                    )
                }
            )
        }
        setupMap()
        setupFindMe()
        setupLocationLayer()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMapBinding.inflate(inflater, container, false)
        var mapViewBundle: Bundle? = null
        if (savedInstanceState != null) {
            // Reads the MapView state written under the same key in onSaveInstanceState; on a
            // first start the bundle stays null.
            mapViewBundle = savedInstanceState.getBundle("mapViewSaveState")
        }
        // MapView must receive onCreate before getMapAsync is requested in onViewCreated.
        binding?.mapBig?.onCreate(mapViewBundle)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.mapBig?.getMapAsync(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsHelper.sendView("Карта", this)
        setHasOptionsMenu(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        var mapViewBundle = Bundle(outState)
        // The nested bundle is attached to outState before the MapView fills it, which works
        // because the same Bundle object is stored, not a snapshot.
        outState.putBundle("mapViewSaveState", mapViewBundle)
        binding?.mapBig?.onSaveInstanceState(mapViewBundle)
        super.onSaveInstanceState(outState)
    }

    @SuppressLint("MissingPermission")
    private fun setupLocationLayer() {
        // Returns early while the map is not ready; onMapReady calls this again once it is.
        PermissionUtils.applyMyLocationLayer(googleMap ?: return)
    }

    private fun setupFindMe() {
        binding?.findMeButton?.setOnClickListener {
            myLastLocation ?: return@setOnClickListener
            val latLng = LatLng(
                myLastLocation?.latitude ?: 0.0, myLastLocation?.longitude ?: 0.0
            )
            googleMap?.animateCamera(CameraUpdateFactory.newLatLng(latLng))
        }
    }

    private fun setupMap() {
        // Absent for a null Company, in which case no marker is added, the camera stays put and
        // the my-location button keeps its default.
        val latLng = arguments?.getParcelableExtra("position", LatLng::class.java)
        if (latLng != null) {
            googleMap?.addMarker(
                MarkerOptions().icon(context?.let { bitmapDescriptorFromVector(it, R.drawable.ic_marker_default) })
                    .position(latLng)
            )
            // The camera moves to the marker at zoom 17; the find-me button instead keeps the
            // current zoom, since newLatLng changes only the target.
            val update = CameraUpdateFactory.newCameraPosition(
                CameraPosition.Builder().target(latLng).zoom(17f).build()
            )
            googleMap?.animateCamera(update)
            googleMap?.uiSettings?.isMyLocationButtonEnabled = false
        }
    }

    override fun onLocationChanged(location: Address) {
    }

    /**
     * Rasterises a vector drawable at its intrinsic pixel size, because marker icons must be
     * bitmaps; for example, 48 by 64 yields a 48x64 ARGB_8888 bitmap of 12288 bytes. Returns null
     * when the resource cannot be loaded.
     */
    private fun bitmapDescriptorFromVector(context: Context, @DrawableRes vectorResId: Int): BitmapDescriptor? {
        val vectorDrawable = ContextCompat.getDrawable(context, vectorResId) ?: return null
        vectorDrawable.setBounds(
            0, 0, vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight
        )
        val bitmap = Bitmap.createBitmap(
            vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        vectorDrawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only request codes other than 1 re-apply the location layer and reach the base class;
        // code 1 ends here with no action.
        if (requestCode != 1) {
            setupLocationLayer()
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onResume() {
        super.onResume()
        binding?.mapBig?.onResume()
        context?.setCurrentTitle(Garnetix.getStr(R.string.map))
    }

    override fun onPause() {
        super.onPause()
        binding?.mapBig?.onPause()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding?.mapBig?.onLowMemory()
    }

    override fun onDestroyView() {
        // The MapView is destroyed while the binding still refers to it; once the binding is
        // nulled, the MapView can no longer be reached.
        binding?.mapBig?.onDestroy()
        binding = null
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(company: Company?): MapFragment {
            val bundle = Bundle()
            bundle.putParcelable("position", company?.latLng)
            bundle.putString("name", company?.name)
            val mapFragment = MapFragment()
            mapFragment.arguments = bundle
            return mapFragment
        }
    }
}
