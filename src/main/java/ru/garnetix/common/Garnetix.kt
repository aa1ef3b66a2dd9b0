/*
 * Application subclass that wraps its base context through LocaleHelper, tracks through a
 * process-wide lifecycle observer whether the app has been away long enough to count as
 * backgrounded, and exposes a companion of static helpers. Most helpers reach resources, strings,
 * dimensions and system services through the shared appContext field and return fallbacks (null,
 * an empty string, 0) when it is null. The background flag is set by a timer that starts on each
 * pause and is cancelled on resume, so callers read it with fromBackground().
 */
package ru.garnetix.common

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.format.DateFormat
import android.text.style.AlignmentSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.snackbar.Snackbar
import java.util.Calendar
import java.util.Locale
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.data.network.appservices.AppBackgroundService
import ru.garnetix.common.utils.LanguagesService
import ru.garnetix.common.utils.LocaleHelper

open class Garnetix : Application() {
    override fun onCreate() {
        super.onCreate()

        // observe app lifecycle
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
    }

    // this to dynamically change locale
    override fun attachBaseContext(base: Context) {
        // The base is wrapped before super receives it, so resources resolved through this
        // Application use the locale that LocaleHelper applies.
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    /**
     * CLASS
     * LIFECYCLE
     */

    val lifecycleObserver = AppLifecycleListener()

    /**
     * Turns pause and resume events into the wasInBackground flag, using a delayed timer task so
     * that a short gap between pause and resume is not treated as going to the background.
     */
    class AppLifecycleListener : LifecycleObserver {
        // Grace period in milliseconds that the app must stay paused before wasInBackground
        // becomes true.
        private val MAX_ACTIVITY_TRANSITION_TIME_MS: Long = 2000
        private var backgroundTimer: Timer? = null
        private var backgroundTimerTask: TimerTask? = null

        // Starts true, so the first launch counts as coming from the background.
        var wasInBackground = true

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onMoveToForeground() {
            if (backgroundTimerTask != null) {
                // Cancelling the pending task keeps a quick return inside the grace period from
                // ever setting the flag.
                backgroundTimerTask?.cancel()
            }
            if (backgroundTimer != null) {
                backgroundTimer?.cancel()
            }
            // After this runs the flag is false, so it only tells whether the app came from the
            // background when read before this observer handles ON_RESUME.
            wasInBackground = false
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onMoveToBackground() {
            // The background service is started on every pause, including short ones that end
            // before the timer fires.
            AppBackgroundService.start()

            backgroundTimer = Timer()
            backgroundTimerTask = object : TimerTask() {
                override fun run() {
                    wasInBackground = true
                }
            }

            // Example: pause at 0 ms and resume at 1500 ms cancels the task, and the flag stays
            // false. Resume at 3000 ms finds it already set to true by the timer thread.
            backgroundTimer?.schedule(backgroundTimerTask, MAX_ACTIVITY_TRANSITION_TIME_MS)
        }


    }

    /**
     * Reads the observer's flag as it stands at the moment of the call.
     */
    fun fromBackground() = lifecycleObserver.wasInBackground
    /**
     * CONSTANTS
     */

    companion object {
        var splashBase: Int = 0
        @JvmStatic
        var appContext: Context? = null

        @JvmStatic
        fun isBrand() : Boolean {
            // Always false in this class.
            return false
        }

        //broadcast
        const val ENTRY_UPDATED = 1220
        const val ENTRY_CREATED = 2002
        const val PUSH_BROADCAST = "ru.garnetix.FIREBASE_MESSAGE"
        /**
         *  UTILS
         */
        fun getRandomMarkerID(base: Long) = Random(base).nextInt(2)
        @JvmStatic
        fun getImage(drawID: Int) = appContext?.let { ContextCompat.getDrawable(it, drawID) }
        /**
         * Returns an empty string instead of null when appContext is not set.
         */
        @JvmStatic
        fun getStr(strId: Int) = appContext?.let { it.getString(strId) } ?: ""
        @JvmStatic
        fun getStr(strId: Int, vararg param: String?) =
            appContext?.let { it.getString(strId, *param) } ?: ""
        /**
         * The fallback 0 as an ARGB color is fully transparent black.
         */
        @JvmStatic
        fun getClr(colorId: Int) = appContext?.getColor(colorId) ?: 0
        @JvmStatic
        fun getDrwbl(drawRes: Int) = appContext?.let { ContextCompat.getDrawable(it, drawRes) }
        @JvmStatic
        val density: Float
            get() = appContext?.resources?.displayMetrics?.density ?: 0.0f

        @JvmStatic
        fun getDimen(dimenID: Int) = appContext?.let { it.resources.getDimensionPixelSize(dimenID) } ?: 0
        @JvmStatic
        val width: Int
            get() = appContext?.resources?.displayMetrics?.widthPixels ?: 0
        fun getHeight() = appContext?.resources?.displayMetrics?.heightPixels ?: 0

        fun getModel() = Build.BRAND + " " + Build.MODEL
        /**
         * Puts the SDK level first and the release name in brackets, for example SDK 33 with
         * release "13" gives "33 (13)".
         */
        private fun getAndroidVersion() = Build.VERSION.RELEASE.let { Build.VERSION.SDK_INT.toString() + " ($it)" }
        @JvmStatic
        val appVersion: String
            get() = "174 (5.5.0)"
        @JvmStatic
        fun generateEmailUri(): Uri {
            // Builds a mailto URI whose subject joins the app name, device model, Android version
            // and app version, with the recipient passed as a query parameter.
            return Uri.parse(
                "mailto:?subject=${getStr(R.string.app_name)}Model: ${getModel()} Android Version: ${getAndroidVersion()} App version: ${appVersion}&to=info@mail.example".trimIndent()
            )
        }
        @JvmStatic
        fun showToast(message: String?) {
            // A null message shows nothing.
            message?.let { Toast.makeText(appContext, it, Toast.LENGTH_SHORT).show() }
        }
        @JvmStatic
        fun showToast(messageStringID: Int){showToast(getStr(messageStringID))}
        fun showToastWithCenterdText(message: String) {
            val spannableStringBuilder = SpannableString(message)
            // A single AlignmentSpan over the whole text centres every line. This toast uses
            // LENGTH_LONG, unlike showToast.
            spannableStringBuilder.setSpan(
                AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
                0, message.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            Toast.makeText(appContext, spannableStringBuilder, Toast.LENGTH_LONG).show()
        }
        @JvmStatic
        fun showSnack(activity: AppCompatActivity, message: String?) {
            // Requires the activity's layout to contain R.id.root_view, because Snackbar.make
            // needs a view to attach to.
            val view = activity.findViewById<View>(R.id.root_view) ?: activity.findViewById(R.id.root_view)

            message?.let {  Snackbar.make(view,it,Snackbar.LENGTH_SHORT).show() }
        }
        @JvmStatic
        val isConnectionAvailable: Boolean
            get() {
                val connectivityManager = appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // True when at least one known network has a NetworkInfo in the CONNECTED state.
                // An empty network list gives false.
                return connectivityManager.allNetworks.any {

                    val netInfo: NetworkInfo? = connectivityManager.getNetworkInfo(it)
                    netInfo != null && netInfo.state == NetworkInfo.State.CONNECTED
                }
            }
        @JvmStatic
        val isLocationEnabled: Boolean
            get() {
                val locationManager = appContext?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                val networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                // Either the GPS provider or the network provider being enabled is enough.
                return gpsEnabled || networkEnabled
            }
        @JvmStatic
        fun hideKeyboard(activity: Activity) {
            val view = activity.currentFocus
            // Does nothing when no view has focus, because hiding needs that view's window token.
            if (view != null) {
                val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
        @JvmStatic
        fun showKeyboard(activity: Context) {
            val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            // SHOW_FORCED flips the soft keyboard's state, so calling this while it is already
            // shown can hide it.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }
        @JvmStatic
        fun shareUserAction(text: String?, contextView: Context) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, text)
            // The chooser is titled with the share string, and a null text is passed to the intent
            // as is.
            contextView.startActivity(Intent.createChooser(intent, getStr(R.string.share)))
        }
        @JvmStatic
        fun isPlayServicesAvailable(activity: Activity): Boolean {
            val googleAPI = GoogleApiAvailability.getInstance()
            val result = googleAPI.isGooglePlayServicesAvailable(activity)
            // Only SUCCESS counts, so states such as an update being required also give false.
            return result == ConnectionResult.SUCCESS

        }
        @JvmStatic
        val statusBarHeight: Int
            get() {
                // Looks up the platform's status_bar_height dimension. getIdentifier gives 0 when
                // no match is found, which falls through to 0 here.
                val res =  appContext?.resources?.getIdentifier("status_bar_height", "dimen", "android")
                return if(res != null && res > 0) getDimen(res) else 0
            }
        @JvmStatic
        val appResources: Resources?
            get() {
                return appContext?.resources
            }
        /*
        Call whatsapp
         */
        @JvmStatic
        fun writeCallWhatsapp(phone: String?, activity: AppCompatActivity) {
            // The phone is percent-encoded, for example "+7 900" becomes "%2B7%20900" in the wa.me
            // link.
            val url = "https://wa.me/" + Uri.encode(phone)
            try {
                val waIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                activity.startActivity(waIntent)
            } catch (e: ActivityNotFoundException) {
                // Falls back in turn from the wa.me link, to the store app's market URI, to the
                // store web page. The last step is not guarded and throws if nothing can open it.
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.whatsapp")))
                } catch (anfe: ActivityNotFoundException) {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")))
                }
            }
        }
        /*
        Open Viber in the store
         */
        @JvmStatic
        fun callViber(phone: String?, activity: AppCompatActivity) {
            // Opens the store listing, first through the market scheme and then through the web
            // page.
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.viber.voip")))
            } catch (anfe: ActivityNotFoundException) {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.viber.voip")))
            }
        }
        /**
         * Cached value that stays true until setTimeFormat reads the user's setting from a
         * context.
         */
        private var is24HourFormat = true
        fun setTimeFormat(context: Context) {
            is24HourFormat = DateFormat.is24HourFormat(context)
        }
        @JvmStatic
        fun is24HourFormat() = is24HourFormat

        // 0 means the start day follows the system locale
        @JvmStatic
        fun setStartDayOfWeek(): Int{
            // A stored 0 follows the system locale: a locale whose week starts on Sunday gives
            // SUNDAY, any other gives MONDAY. Any other stored value maps to SUNDAY, and only a
            // stored 1 maps to MONDAY.
            return when(RepositoryImpl.getInstance().currentStartDayOfWeek == 0){
                // Example for a stored 0: an en_US system locale starts on Sunday, so SUNDAY;
                // de_DE starts on Monday, so MONDAY; a locale starting on Saturday also gives
                // MONDAY.
                true -> if(Calendar.getInstance(Resources.getSystem().configuration.locales[0]).firstDayOfWeek == Calendar.SUNDAY ) Calendar.SUNDAY else Calendar.MONDAY
                else -> if(RepositoryImpl.getInstance().currentStartDayOfWeek != 1) Calendar.SUNDAY else Calendar.MONDAY
            }
        }
        @JvmStatic
        fun getLanguage() = getLocale().language
        @JvmStatic
        fun getCountry() = getLocale().country
        /**
         * Uses the system configuration's first locale, not the one LocaleHelper applies to the
         * app context, and normalises it through cisConvert.
         */
        @JvmStatic
        fun getLocale(): Locale = cisConvert(Resources.getSystem().configuration.locales[0])
        @JvmStatic
        fun cisConvert(locale: Locale) : Locale{
            // Example: uz_UZ maps to ru_RU, en_GB maps to en_US, and fr_FR is kept only if
            // LanguagesService accepts it, otherwise it becomes en_US.
            return when (locale.language) {
                "ru", "kg", "kz", "tj", "by", "uz", "md" -> {
                    Locale("ru", "RU")
                }
                "en" -> {
                    Locale("en", "US")
                }
                else -> {
                    if(LanguagesService.containsCurrentLocation(locale))
                        locale
                    else Locale("en", "US")
                }
            }
        }
    }
}
