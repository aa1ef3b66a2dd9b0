/*
 * Main activity that hosts one NavigationFragment and drives it by calling its onActivityResult
 * with request codes such as NAVIG_RC_OPEN_ENTRIES. onCreate may ask for notification permission
 * and records the launch. A brand build then loads the catalog and picks BRAND_SINGLE or
 * BRAND_MULTI; other builds start as USUAL_APP. Both paths end in defaultStart, which opens a
 * pending push from the launch intent at most once. While the activity is resumed, a non-exported
 * receiver takes in-app pushes and applies dns and dnsf config pushes before handing each push to
 * PushManager.
 */
package ru.garnetix.activity

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import com.appsflyer.AppsFlyerLib
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.MainInterface
import ru.garnetix.common.base.getParcelable
import ru.garnetix.common.base.getParcelableArrayList
import ru.garnetix.common.base.getParcelableArrayListExtra
import ru.garnetix.common.base.getParcelableExtra
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.data.Api
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.data.network.RetrofitManager
import ru.garnetix.common.data.network.appservices.SendDeviceTokenService
import ru.garnetix.common.data.preferences.PreferencesImpl
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.entity.Service
import ru.garnetix.common.entity.Warning
import ru.garnetix.common.entity.Worker
import ru.garnetix.common.entity.retrofit.response.ReservationResponse
import ru.garnetix.common.utils.AppConstants
import ru.garnetix.firebase.MainHelper
import ru.garnetix.firebase.PushManager
import ru.garnetix.firebase.json.JSON
import ru.garnetix.legacy.dialog.GoToEntryDialog
import ru.garnetix.legacy.fragment.groupService.entryTime.GroupServiceEntryTimeFragment
import ru.garnetix.module.auth.AuthenticationDialog
import ru.garnetix.module.company.CompanyContainer
import ru.garnetix.module.multientry.summary.checkout.CheckoutFragment
import ru.garnetix.module.navigation.NavigationFragment

class GarnetixActivity : BaseActivity(), MainInterface {

    /**
     * Time in ms of the last back press at the root; it starts at 0, so the first press (0 + 2000
     * < now) only shows the toast.
     */
    private var backPressed: Long = 0
    /**
     * Window in ms within which a second back press at the root finishes the activity.
     */
    private val delay: Int = 2000
    /**
     * Set only when the brand catalog holds exactly one company; otherwise it stays null.
     */
    var brandCompany: Company? = null
    private val pushManager: PushManager by lazy { PushManager(this) }
    private val helper: MainHelper by lazy { MainHelper(this) }
    /**
     * Makes the launch intent's push action run once; it is saved and restored with the instance
     * state, so recreation does not replay it.
     */
    private var consumedIntent = false
    /**
     * Replaced in restoreInstance by the fragment the FragmentManager restored, so later calls
     * reach the fragment actually on screen.
     */
    private var navigationFragment: NavigationFragment = NavigationFragment.newInstance()

    /**
     * Turns the "dnsf" array back into a string, parses it into the type of globalConfigs, and
     * saves the whole file model back as JSON.
     */
    private fun onConfigReceived(json: JSON) {
        val jsonConfigs: String = json.getArray("dnsf").toString()
        val fileModel = RepositoryImpl.instance.file
        fileModel.globalConfigs = Gson().fromJsonTyped(jsonConfigs)
        RepositoryImpl.instance.setFile(Gson().toJson(fileModel))
    }

    /**
     * Falls back to Api.default when the push has no "dns" value. The Retrofit clients are rebuilt
     * only after the new host has been stored in both the repository and Api.
     */
    private fun onDnsReceived(json: JSON) {
        val dns = json.getString("dns") ?: Api.default
        RepositoryImpl.instance.dns = dns
        Api.updateDefault(dns)
        RetrofitManager.initClients()
    }

    override fun getLayoutId(): Int = R.layout.activity_garnetix

    /**
     * Registered when the activity is constructed, because registerForActivityResult must run
     * before STARTED. The hint flag is set whether the user grants or denies, so onCreate does not
     * ask again.
     */
    private val requestPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            RepositoryImpl.instance.isNotificationHintShown = true
        }

    private val pushReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val extra = intent.getBundleExtra("extra") ?: Bundle()
            // Pushes without an "extra" bundle or without a "params" string are dropped.
            if (extra.isEmpty) return
            val params = extra.getString("params") ?: return

            // This is a plain text check on the raw string before parsing; the "t" key itself is
            // checked after parsing.
            if (!params.contains("t")) return

            val json = JSON(params)

            // Service pushes may carry a new API host or DNS configs
            if (json.contains("t")) {
                if (json.getString("t") == "dns") onDnsReceived(json)
                if (json.getString("t") == "dnsf") onConfigReceived(json)
            }
            // Every push that passes the checks above is posted, dns and dnsf pushes included;
            // params is parsed again for this call.
            pushManager.postPush(JSON(params), extra.getString("message"))
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with unregisterReceiver in onPause, so pushes arrive only while the activity is
        // in the foreground. RECEIVER_NOT_EXPORTED means broadcasts from other apps are not
        // delivered.
        ContextCompat.registerReceiver(
            this,
            pushReceiver,
            IntentFilter("ru.garnetix.FIREBASE_MESSAGE"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before navigationFragment is placed below, so the restored instance is the one
        // that gets reused.
        if (savedInstanceState != null)
            restoreInstance(savedInstanceState)

        // Asks only on API 33 and above, only while the permission is missing, and only if the
        // hint has not been shown yet.
        if (
            (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED)
            &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            &&
            !RepositoryImpl.instance.isNotificationHintShown
        )
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)

        // findViewById may return null here; the safe calls skip the font setup when the layout
        // has no collapsing toolbar.
        val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
        collapsingToolbarLayout?.setExpandedTitleTypeface(ResourcesCompat.getFont(this, R.font.beauty_medium))
        collapsingToolbarLayout?.setCollapsedTitleTypeface(ResourcesCompat.getFont(this, R.font.beauty_medium))

        RepositoryImpl.instance.setLaunchTimes()
        RepositoryImpl.instance.isStarted = true

        // Added without a back stack entry, so a back press on the root screen reaches the
        // double-press exit logic in onBackPressed.
        replaceFragmentWithoutStack(navigationFragment)
        helper.checkVersion()

        if (!Garnetix.isBrand()) helper.loadReviews()

        // In brand builds, defaultStart runs only after the catalog loads. Both an error result
        // and a failed call show the error view, and then no push is opened.
        if (Garnetix.isBrand()) {
            showProgressBar()
            safeApiCall({ loadCatalog() }, {
                if (it.isError) {
                    showErrorView()
                } else {
                    hideProgressBar()
                    // Example: a catalog of 1 company gives BRAND_SINGLE and sets brandCompany; a
                    // catalog of 3 gives BRAND_MULTI and leaves brandCompany null.
                    navigationFragment.type = if (it.data.catalog.size == 1) "BRAND_SINGLE" else "BRAND_MULTI"
                    if (it.data.catalog.size == 1) brandCompany = it.data.catalog[0]
                    defaultStart(savedInstanceState)
                }
            }, {
                showErrorView()
            })
        } else {
            navigationFragment.type = "USUAL_APP"
            defaultStart(savedInstanceState)
        }

        // Runs at once, so in brand builds it may run before the catalog call returns.
        helper.setupFirstLaunch()

        val user = RepositoryImpl.instance.user

        // The same user ID goes to AppsFlyer, which App told to wait for it, and to Crashlytics.
        user?.let {
            AppsFlyerLib.getInstance().setCustomerUserId(user.id.toString())
            FirebaseCrashlytics.getInstance().setUserId(user.id.toString())
        }
    }

    /**
     * On a first run or after an upgrade, the stored version differs from 174, so the device token
     * is sent again. Storing 174 afterwards skips the send on later starts.
     */
    private fun defaultStart(savedInstanceState: Bundle?) {
        // 174 is the current app version code
        if (174 != RepositoryImpl.instance.currentVersion) {
            SendDeviceTokenService.start()
        }

        RepositoryImpl.instance.currentVersion = 174
        openPush(savedInstanceState, intent)
    }

    /**
     * Only a string "extra" whose JSON has a "t" key triggers an open action. The flag is set
     * after any such string, and it is left unset when the extra is not a string.
     */
    private fun openPush(savedInstanceState: Bundle?, intent: Intent) {
        if (savedInstanceState != null)
            consumedIntent = savedInstanceState.getBoolean(CONSUMED_INTENT)
        if (intent.hasExtra("extra") && !consumedIntent) {
            val params = intent.getStringExtra("extra") ?: return
            val json = JSON(params)
            if (json.contains("t"))
                pushManager.performOpenAction(json)
            consumedIntent = true
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(CONSUMED_INTENT, consumedIntent)
        // NavigationFragment is stored under its simple class name, the same key restoreInstance
        // reads.
        for (active in getFragments(supportFragmentManager)) {
            if (active == null) continue
            if (active is NavigationFragment)
                supportFragmentManager.putFragment(outState, active.javaClass.simpleName, active)
        }
    }

    private fun restoreInstance(savedState: Bundle) {
        supportFragmentManager.getFragment(savedState, "NavigationFragment")?.let { fragment -> navigationFragment = fragment as NavigationFragment }
    }

    /**
     * The back stack is cleared first, so the entries page is shown from the root.
     */
    fun gotoEntries() {
        clearBackStack()
        // Request code NAVIG_RC_OPEN_ENTRIES tells the navigation fragment to show the entries page.
        navigationFragment.onActivityResult(AppConstants.NAVIG_RC_OPEN_ENTRIES, RESULT_OK, Intent())
    }

    /**
     * startArgs is set before the code is delivered; fromSnack does exactly the same.
     */
    fun fromPush(id: Int, args: Bundle) {
        navigationFragment.startArgs = args
        navigationFragment.onActivityResult(id, RESULT_OK, Intent())
    }

    fun fromSnack(id: Int, args: Bundle) {
        navigationFragment.startArgs = args
        navigationFragment.onActivityResult(id, RESULT_OK, Intent())
    }

    /**
     * Handles RETRY_ENTRY_SIGNAL and OPEN_COMPANY_SIGNAL; any other code is ignored.
     */
    override fun onSignalReceived(code: String, bundle: Bundle) {
        if (code == "RETRY_ENTRY_SIGNAL") {
            val type: String? = bundle.getString("type")
            val beautyShop: Company? = bundle.getParcelableExtra("beauty_shop", Company::class.java)
            val serviceList: ArrayList<Service>? = bundle.getParcelableArrayListExtra("services", Service::class.java)
            if (type == "group") {
                // The first service's id is passed as a string; a null or empty list makes it
                // "null".
                navigationFragment.replaceFragment(GroupServiceEntryTimeFragment.newInstance(beautyShop, serviceList?.getOrNull(0)?.id.toString()))
            } else {
                // Bundle.getInt returns 0 when "master_id" is absent.
                val masterId: Int = bundle.getInt("master_id")
                val intent = Intent(this, EntryActivity::class.java)
                intent.putExtra("master_id", masterId)
                intent.putParcelableArrayListExtra("services", serviceList)
                intent.putExtra("beauty_shop", beautyShop)
                intent.putExtra("create_mode", EntryActivity.RETRY_MODE)
                // The result comes back as Garnetix.ENTRY_CREATED and is handled in
                // onActivityResult.
                startActivityForResult(intent, Garnetix.ENTRY_CREATED)
            }
        }
        if (code == "OPEN_COMPANY_SIGNAL") navigationFragment.replaceFragment(CompanyContainer.newInstance(bundle.getInt("bsID"), bundle.getString("company_name")))
    }

    /**
     * Each request code is tested on its own, so every matching branch below runs.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == AppConstants.NAVIG_RC_OPEN_ENTRIES) gotoEntries()
        if (requestCode == AUTHORIZATION_CODE) onPostAuthentication()
        // This runs for any result code, but only with data and only when the entries page is not
        // current.
        if (requestCode == Garnetix.ENTRY_CREATED) {
            if (data != null) {
                if (navigationFragment.viewModel.currentPage != AppConstants.NAVIG_RC_OPEN_ENTRIES) {
                    val list: List<Entry> = data.getParcelableArrayList("super", Entry::class.java)
                    val company: Company? = data.getParcelable("beauty_shop", Company::class.java)
                    val flocktoryModel: ReservationResponse.Flocktory? = data.getParcelable("FLOCKTORY", ReservationResponse.Flocktory::class.java)
                    val warnings: ArrayList<Warning>? = data.getParcelableArrayList("WARNINGS", Warning::class.java)
                    val workers: ArrayList<Worker> = data.getParcelableArrayList("worker_list", Worker::class.java)
                    // CompanyContainer, if present, is told with code CLEAR before checkout replaces
                    // the screen.
                    findFragmentByClass(CompanyContainer::class.java).let {
                        it?.onActivityResult(CompanyContainer.CLEAR, RESULT_OK, null)
                    }

                    navigationFragment.replaceFragment(
                        CheckoutFragment.newInstance(list, company, flocktoryModel, warnings, workers)
                    )
                    // Checked after checkout replaces the screen.
                    helper.detectNeedShowRateDialog()
                }
            }
        }
        // Only a successful move is handled. The back stack is popped once, and the dialog appears
        // only if an "entry" extra is present.
        if (requestCode == Garnetix.ENTRY_UPDATED && resultCode == RESULT_OK) {
            Garnetix.showToast(getString(R.string.message_appointment_move))
            data?.getParcelableExtra<Entry>("entry")?.let {
                GoToEntryDialog.newInstance(it, data.getParcelableExtra("beauty_shop")).show(supportFragmentManager)
            }
            supportFragmentManager.popBackStack()

            helper.detectNeedShowRateDialog()
        }
    }

    /**
     * Returns true when the user is authenticated. Otherwise it shows the sign-in dialog and
     * returns false; a null fragmentManager then throws.
     */
    override fun checkAuth(fragmentManager: FragmentManager?): Boolean {
        if (!RepositoryImpl.instance.isUserAuthenticated) {
            val dialog = AuthenticationDialog()
            dialog.show(fragmentManager!!, "AuthenticationDialog")
            return false
        }
        return true
    }

    private fun onPostAuthentication() {
        // Code NAVIG_RC_OPEN_DASHBOARD tells the navigation fragment that sign-in has finished.
        navigationFragment.onActivityResult(AppConstants.NAVIG_RC_OPEN_DASHBOARD, RESULT_OK, Intent())
    }

    /**
     * Example: a first press at t=10,000 shows the toast; a press at 11,500 finishes, since 10,000
     * + 2000 = 12,000 > 11,500; a press at 12,500 instead shows the toast again.
     */
    override fun onBackPressed() {
        val fragmentManager = supportFragmentManager
        // Fragments handle the press first; then the back stack is popped; only at the root does
        // the exit window apply.
        if (!handleBackPressed(fragmentManager)) {
            if (supportFragmentManager.backStackEntryCount > 0) {
                super.onBackPressed()
            } else {
                if (backPressed + delay > System.currentTimeMillis())
                    finish()
                else
                    Garnetix.showToast(getString(R.string.press_again_for_exit))
                backPressed = System.currentTimeMillis()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(pushReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Records in preferences that the activity was destroyed for a configuration change such
        // as rotation.
        if (isChangingConfigurations) PreferencesImpl.getInstance().setConfigurationChanged(true)
    }

    companion object {
        private const val CONSUMED_INTENT = "CONSUMED_INTENT"

        const val MULTI_ENTRY: Int = 221
        const val SERVICES_OR_WORKER: Int = 2212221
        /**
         * The request code whose result calls onPostAuthentication in onActivityResult.
         */
        const val AUTHORIZATION_CODE: Int = 1

        /**
         * Returns an explicit intent for this activity, with no flags or extras.
         */
        fun getStartIntent(context: Context): Intent {
            return Intent(context, GarnetixActivity::class.java)
        }
    }

    /**
     * Reloads reviews through the helper, the same call onCreate makes in non-brand builds.
     */
    fun callVisitsDialog() {
        helper.loadReviews()
    }
}

// Parses JSON into the full generic type expected at the call site
private inline fun <reified T> Gson.fromJsonTyped(json: String): T =
    fromJson(json, object : TypeToken<T>() {}.type)
