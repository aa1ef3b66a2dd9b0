package ru.garnetix.common.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import ru.garnetix.common.Garnetix

object PermissionUtils {

    /**
     * Asks for permission; the answer arrives in the activity's onRequestPermissionsResult with
     * requestCode. When the user already refused once, rationale is shown first.
     */
    fun requestPermission(activity: AppCompatActivity, requestCode: Int, permission: String, rationale: String) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
                }
                .show()
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
        }
    }

    /**
     * True while permission is still missing, i.e. when it has to be requested; false once it is
     * granted or when there is no context to ask.
     */
    fun isMissing(context: Context?, permission: String): Boolean {
        if (context == null) return false
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED
    }

    /**
     * Whether the result of a permission request granted permission.
     */
    fun isPermissionGranted(permissions: Array<out String>, grantResults: IntArray, permission: String): Boolean {
        val index = permissions.indexOf(permission)
        return index >= 0 && index < grantResults.size && grantResults[index] == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Shows the user's position on map once a location permission is granted.
     */
    @SuppressLint("MissingPermission")
    fun applyMyLocationLayer(map: GoogleMap) {
        val context = Garnetix.appContext ?: return
        val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
        if (granted) map.isMyLocationEnabled = true
    }
}
