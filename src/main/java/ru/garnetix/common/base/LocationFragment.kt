/*
 * An abstract fragment that streams high-accuracy location fixes, reverse-geocodes each one to a
 * single Address and hands it to subclasses through onLocationChanged. onCreate builds the clients
 * and the settings request, and starts updates if permission is already granted. onResume checks
 * permission again and either asks for it once or starts updates. onPause removes them, and a
 * granted permission result starts them. Updates are requested only after the location settings
 * check succeeds, and they arrive on a background HandlerThread that onDestroy quits.
 */
package ru.garnetix.common.base

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.HandlerThread
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient
import java.io.IOException
import java.util.Locale
import ru.garnetix.common.Garnetix
import ru.garnetix.common.R
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.utils.PermissionUtils

abstract class LocationFragment : BaseAppFragment() {

    /**
     * Callbacks and geocoding always run on locationHandler's thread, as geocoding blocks on the
     * network. When true, onLocationChanged is then delivered on the main thread.
     */
    var needUiAccess = true

    /**
     * Set in onCreate by casting the context to Activity; stays null if there is no context at
     * that point.
     */
    private var mFusedLocationClient: FusedLocationProviderClient? = null
    private var mSettingsClient: SettingsClient? = null
    private var mLocationSettingsRequest: LocationSettingsRequest? = null
    /**
     * Refreshed in onCreate and onResume; onPause and disableLocation only remove updates while it
     * is true.
     */
    private var isGrantedLocationPermission = false
    /**
     * Stored before geocoding, so subclasses can read the raw fix even when geocoding fails or
     * finds nothing.
     */
    protected var myLastLocation: Location? = null

    /**
     * Started as soon as the fragment is constructed; its looper receives every location callback.
     */
    private val locationHandler = HandlerThread("MyHandlerThread").apply {
        start()
    }

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            myLastLocation = locationResult.lastLocation
            var geocoder: Geocoder?
            var addresses: List<Address>?
            try {
                // When the fragment is detached, geocoding is skipped, but myLastLocation has
                // already been updated.
                activity ?: return
                // The locale comes from the repository's app language, not the device locale.
                geocoder = context?.let { ctx -> Geocoder(ctx, Locale(RepositoryImpl.getInstance().appLang)) }
                // Asks for at most one result; a missing location falls back to latitude and
                // longitude 0.0.
                addresses = geocoder?.getFromLocation(myLastLocation?.latitude ?: 0.0, myLastLocation?.longitude ?: 0.0, 1)
                if (!addresses.isNullOrEmpty()) {
                    val address = addresses[0]
                    // When posting to the UI thread, isAdded is checked inside the posted block
                    // because the fragment can detach before it runs; otherwise the callback runs
                    // on the handler thread.
                    if (needUiAccess) activity?.runOnUiThread { if (isAdded) onLocationChanged(address) }
                    else if (isAdded) onLocationChanged(address)
                }
            } catch (e: IOException) {
                // The failed fix is dropped; the next update tries geocoding again.
                e.printStackTrace()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // check if location permission granted
        isGrantedLocationPermission = context?.let { ctx -> ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) } == PackageManager.PERMISSION_GRANTED

        // onPause removed updates, so when permission is held they are requested again here.
        if (!isGrantedLocationPermission) {
            requestLocation()
        } else {
            startLocationUpdates()
        }
    }

    /**
     * Every 10 s, no faster than every 5 s, high accuracy; the same values are used for the
     * settings check and the actual request.
     */
    private fun createLocationRequest() = LocationRequest.create().apply {
        interval = 10000
        fastestInterval = 5000
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isGrantedLocationPermission = context?.let { ctx -> ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) } == PackageManager.PERMISSION_GRANTED
        mFusedLocationClient = context?.let {
            // The hosting context must be an Activity, or this cast throws.
            LocationServices.getFusedLocationProviderClient(it as Activity)
        }
        mSettingsClient = context?.let { LocationServices.getSettingsClient(it as Activity) }

        val builder = LocationSettingsRequest.Builder()
                .addLocationRequest(createLocationRequest())
        // Built once here and reused by every startLocationUpdates call.
        mLocationSettingsRequest = builder.build()

        if (isGrantedLocationPermission) {
            startLocationUpdates()
        }
    }

    fun disableLocation() {
        // Lets callers stop updates before onPause; does nothing while permission is not recorded
        // as granted.
        if (isGrantedLocationPermission) mFusedLocationClient?.removeLocationUpdates(locationCallback)
    }

    private fun requestLocation() {
        // Because of the repository flag, onResume asks for permission only once; after that it
        // returns here even if the permission was denied.
        if (RepositoryImpl.getInstance().alreadyAskForLocation()) {
            return
        }
        context?.let {
            PermissionUtils.requestPermission(it as AppCompatActivity, LOCATION_PERMISSION,
                    Manifest.permission.ACCESS_FINE_LOCATION, Garnetix.getStr(R.string.permission_rationale_location))
        }
        // The flag is set even when there is no context and no prompt was shown.
        RepositoryImpl.getInstance().setAskForLocation(true)
    }

    override fun onPause() {
        super.onPause()
        if (isGrantedLocationPermission) mFusedLocationClient?.removeLocationUpdates(locationCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Quitting the thread's looper stops delivery of any callbacks still queued on it.
        locationHandler.quit()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            LOCATION_PERMISSION -> {
                // A denial does nothing here, and requestLocation will not ask again.
                if (PermissionUtils.isPermissionGranted(permissions, grantResults, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    startLocationUpdates()
                    onGranted()
                }

            }
        }
    }

    /**
     * Does nothing unless the settings client, the request and the context are all non-null.
     * Updates are requested only if checkLocationSettings succeeds; a failed check has no
     * listener, so no updates start. Only exceptions thrown while setting up the check are caught,
     * not failures inside the later success listener.
     */
    protected fun startLocationUpdates() {
        try {
            mSettingsClient?.let { settingsClient ->
                mLocationSettingsRequest?.let { request ->
                    context?.let { ctx ->
                        settingsClient
                                .checkLocationSettings(request)
                                .addOnSuccessListener(ctx as Activity) { locationSettingsResponse ->
                                    mFusedLocationClient?.requestLocationUpdates(createLocationRequest(), locationCallback, locationHandler.looper)
                                }
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Receives the first geocoded Address for each fix; needUiAccess decides which thread calls
     * it.
     */
    abstract fun onLocationChanged(location: Address)

    private fun onGranted() {}


    companion object {
        /**
         * The request code that onRequestPermissionsResult matches on.
         */
        const val LOCATION_PERMISSION = 1
    }
}
