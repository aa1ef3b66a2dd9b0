/*
 * Hosts the main screen and acts as the app-wide router for booking: entry points check login,
 * then open a booking-flow mode, a company dialog or the group-services screen, and report
 * analytics goals. Push payloads arrive three ways, from the launch intent, from later intents and
 * from an app-internal broadcast, and become view-model actions or a screen opened directly.
 * Fragment results and activity results store a pending destination or booking result, which
 * survive recreation through saved state and are coalesced into one posted runnable. The push
 * receiver is registered in onResume and removed in onPause, so those two must stay paired.
 */
package ru.garnetix.activity.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.profile.Attribute
import io.appmetrica.analytics.profile.UserProfile

import kotlinx.coroutines.launch

import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.common.App
import ru.garnetix.common.base.ErrorView
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.NavigationDestination
import ru.garnetix.common.data.DataRepository
import ru.garnetix.common.data.icookie.ICookieStore
import ru.garnetix.common.data.icookie.entity.metricaRequest
import ru.garnetix.common.data.network.appservices.AppServices
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Service
import ru.garnetix.common.entity.company.CompanyInfo
import ru.garnetix.feature_appointments_group.host.GroupServicesHostDialog
import ru.garnetix.feature_appointments_group.navigation.GroupServicesRoute
import ru.garnetix.feature_appointments_group.navigation.GroupServicesRoutes
import ru.garnetix.feature_appointments_group.time.GroupServiceEntryTimeFragment
import ru.garnetix.feature_appointments_reservation.booking.BookingFlowFragment
import ru.garnetix.feature_appointments_reservation.contract.BookingFlowArgs
import ru.garnetix.feature_appointments_reservation.contract.BookingFlowMode
import ru.garnetix.feature_company.CompanyBottomSheet
import ru.garnetix.module.AuthenticationDialog

import unnamed.ActivityContract
import unnamed.AddressListener
import unnamed.Analytics
import unnamed.AuthCallback
import unnamed.BookingModeHelper
import unnamed.BookingResult
import unnamed.BookingResultBundles
import unnamed.BottomDialogFactory
import unnamed.InitAction
import unnamed.LogoutAction
import unnamed.MainNavigator
import unnamed.NewIntentAction
import unnamed.PreferenceItems
import unnamed.Preferences
import unnamed.ProfileFactory
import unnamed.ProviderLocator
import unnamed.PushData
import unnamed.PushMessageAction
import unnamed.SessionListener
import unnamed.StartAction
import unnamed.UiExtensions

/**
 * Implements the navigator, address, auth and session callback interfaces; the view model calls
 * back into it through its listener field, which onCreate sets.
 */
class MainActivity : BaseActivity(), MainNavigator, AddressListener, AuthCallback, SessionListener {

    /**
     * Time in milliseconds of the last back press made with an empty back stack; zero means there
     * was none yet, so the first such press only shows the exit hint.
     */
    private var lastBackPressTime = 0L
    private var pendingNavigation: NavigationDestination? = null
    private var pendingBookingResult: BookingResult? = null
    /**
     * Guards scheduleNavigation so that several triggers in one main-loop pass post the runnable
     * only once; the runnable clears it, and onDestroy clears it after removing the callback.
     */
    private var isNavigationScheduled = false
    /**
     * Bound to the main looper, so the posted runnable runs on the UI thread after the current
     * message finishes.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val navigationRunnable = Runnable { isNavigationScheduled = false }
    /**
     * Resolved lazily through ViewModelProvider, so the same instance outlives configuration
     * changes; this is why onCreate keeps its init-once flag on the model and not on the activity.
     */
    val viewModel: MainViewModel by lazy { ViewModelProvider(this)[MainViewModel::class.java] }

    /**
     * Launcher for the notification permission request; its result is ignored.
     */
    private val notificationPermissionLauncher = registerForActivityResult(ActivityContract(2)) { }

    /**
     * Any result from this launcher, whatever it holds, queues the Entries destination and
     * schedules navigation, the same as request code 8989 in onActivityResult.
     */
    private val activityResultLauncher = registerForActivityResult(ActivityContract(5)) {
        pendingNavigation = NavigationDestination.Entries
        scheduleNavigation()
    }

    /**
     * Shown when a booking entry point rejects its input.
     */
    fun showDefaultError() {
        App.showToast(getString(R.string.error_loading_try_again))
    }

    /**
     * Returns true when a user is logged in; otherwise shows the authentication dialog with source
     * in its arguments and returns false, so callers just stop.
     */
    fun ensureAuthenticated(source: String): Boolean {
        if (!DataRepository.getInstance().preferences.isLoggedIn) {
            val dialog = AuthenticationDialog()
            dialog.arguments = Bundle().apply { putString("arg_source", source) }
            dialog.show(supportFragmentManager, "AuthenticationDialog")
            return false
        }
        return true
    }

    /**
     * Chooses how to start booking for a company. The order is: login check, a non-null company
     * with a positive id, one analytics report, then modeCode if given, else the with-flags. With
     * both flags null, a worker company goes straight to auto-created booking and any other
     * company gets the company bottom sheet.
     */
    fun startBookingFlow(
        company: Company?,
        modeCode: Int?,
        source: String?,
        withService: Boolean?,
        withGroupServices: Boolean?,
        analyticsSource: String?
    ) {
        // The login check comes first, so a logged-out user sees the auth dialog even when company
        // is null.
        if (!ensureAuthenticated("project") || company == null) return
        // Ids of zero or below count as missing and end the call without any message.
        val correctCompany = company.takeIf { it.id > 0 } ?: return
        // Reported with no master, services or tickets, so trackMetricsAppointment picks its event
        // only from the request code; a null modeCode is passed as 0.
        trackMetricsAppointment(correctCompany, 0, ArrayList(), 0, modeCode ?: 0)

        // An explicit mode wins over the with-flags; MOVE is refused here.
        if (modeCode != null) {
            val flowMode = BookingFlowMode.fromCode(modeCode)
            if (flowMode == BookingFlowMode.MOVE) {
                showDefaultError()
                return
            }

            openBookingFlow(
                BookingFlowArgs(
                    company = correctCompany,
                    mode = flowMode,
                    source = source
                ),
                analyticsSource
            )
            return
        }

        if (withService == null && withGroupServices == null) {
            if (correctCompany.isWorker) {
                openBookingFlow(
                    BookingFlowArgs(
                        company = correctCompany,
                        mode = BookingFlowMode.CREATE_AUTO,
                        source = source
                    ),
                    analyticsSource
                )
                return
            }

            // The dialog receives only id and name; no other company fields go into CompanyInfo.
            val companyInfo = CompanyInfo().apply {
                id = correctCompany.id
                name = correctCompany.name
            }

            val dialog = BottomDialogFactory.companyDialog(
                company = companyInfo,
                source = source,
                analyticsSource = analyticsSource
            )
            dialog.showIn(supportFragmentManager)
            return
        }

        // From here a null flag counts as false. The worker option exists only alongside services
        // and only when the company is not itself a worker.
        val showServices = withService == true
        val showGroup = withGroupServices == true
        val showWorker = showServices && !correctCompany.isWorker

        // Example: withService true, withGroupServices false and a non-worker company give
        // services and worker, count 2, so the multi-option sheet opens; for a worker company the
        // same flags give count 1 and open CREATE_FROM_SERVICE directly.
        val optionsCount = listOf(
            showServices,
            showWorker,
            showGroup
        ).count { it }

        // A count of 0, such as both flags false, ends without opening anything.
        when (optionsCount) {
            0 -> return

            1 -> when {
                showGroup -> {
                    openGroupServices(GroupServicesRoutes.forCompany(correctCompany, source))
                    return
                }

                showServices -> {
                    openBookingFlow(
                        BookingFlowArgs(
                            company = correctCompany,
                            mode = BookingFlowMode.CREATE_FROM_SERVICE,
                            source = source
                        ),
                        analyticsSource
                    )
                    return
                }

                showWorker -> {
                    openBookingFlow(
                        BookingFlowArgs(
                            company = correctCompany,
                            mode = BookingFlowMode.CREATE_FROM_WORKER,
                            source = source
                        ),
                        analyticsSource
                    )
                    return
                }
                else -> return
            }

            else -> {
                // With several options the bottom sheet is told which of the three it should
                // offer.
                val companyInfo = CompanyInfo().apply {
                    id = correctCompany.id
                    name = correctCompany.name
                }
                val dialog = BottomDialogFactory.companyDialog(
                    companyInfo,
                    source,
                    showServices,
                    showWorker,
                    showGroup,
                    analyticsSource
                )
                dialog.showIn(supportFragmentManager)
                return
            }
        }
    }

    fun showBookingDialog(
        shopId: Int,
        bookId: String?,
        shown: String
    ) {
        // The dialog goes into the child manager of the current fragment; the non-null assertion
        // throws if no fragment is current.
        val dialog = BookingModeHelper.bookingDialog(
            shopId = shopId,
            bookId = bookId,
            shown = shown
        )
        val currentFragment = UiExtensions.currentFragment(this)!!
        dialog.showIn(currentFragment.childFragmentManager)
    }

    /**
     * Validates args for the mode, reports two analytics events and pushes BookingFlowFragment
     * with the args as a parcelable. Create modes need only a company; RETRY needs a master and at
     * least one service, and MOVE also an entry id. A failed check shows the default error and
     * reports nothing.
     */
    fun openBookingFlow(args: BookingFlowArgs, source: String?) {
        val company = args.company
        val masterId = args.masterId
        val services = args.services
        when (args.mode) {
            BookingFlowMode.CREATE_AUTO,
            BookingFlowMode.CREATE_FROM_SERVICE,
            BookingFlowMode.CREATE_FROM_WORKER -> Unit

            BookingFlowMode.RETRY -> {
                if (masterId == null || services.isEmpty()) {
                    showDefaultError()
                    return
                }
            }

            BookingFlowMode.MOVE -> {
                if (args.entryId == null || masterId == null || services.isEmpty()) {
                    showDefaultError()
                    return
                }
            }
        }
        Analytics.track("booking_click")
        // A null source is reported as main, and only the first service's id is sent.
        val analyticsSource = source ?: "main"
        Analytics.track(
            "booking.open",
            "source" to analyticsSource,
            "profile_id" to company.id,
            "master_id" to masterId,
            "service_id" to services.firstOrNull()?.id
        )
        val fragment = BookingFlowFragment()
        fragment.arguments = Bundle().apply { putParcelable("booking_flow", args) }
        navigateTo(fragment)
    }

    /**
     * Opens group services with at most one host at a time. If a company bottom sheet is open, the
     * host dialog is stacked on it through G() of that sheet; otherwise the route's fragment is
     * pushed from the current fragment, or from the activity when there is none.
     */
    fun openGroupServices(route: GroupServicesRoute) {
        val managerBeforeGroup = supportFragmentManager
        // The search covers the whole fragment tree, so a host open at any depth makes this call
        // do nothing.
        if (findDialogsOfType(GroupServicesHostDialog::class.java, managerBeforeGroup).isNotEmpty()) {
            return
        }

        // The last match in findDialogsOfType's depth-first order is used.
        val activeBottomSheet = findDialogsOfType(CompanyBottomSheet::class.java, supportFragmentManager)
            .lastOrNull() as DialogFragment?

        if (activeBottomSheet != null) {
            val dialog = GroupServicesHostDialog()
            dialog.arguments = Bundle().apply { putParcelable("group_services_route", route) }
            dialog.show(activeBottomSheet.G(), "GroupServicesHostDialog")
            return
        }

        val fragment = route.createFragment()
        val frags = UiExtensions.currentFragment(this)
        if (frags != null) {
            frags.navigateTo(fragment)
        } else {
            navigateTo(fragment)
        }
    }

    // Pops the booking flow from the back stack; true when it is no longer there
    fun closeBookingFlow(): Boolean {
        // When S() holds on the manager, nothing is popped and false is returned.
        if (supportFragmentManager.S()) return false
        val name = BookingFlowFragment::class.java.name
        // Only entries whose name equals BookingFlowFragment's class name count; when none exists
        // the call reports success without popping.
        val hasBookingFlow = (0 until supportFragmentManager.backStackEntryCount).any {
            supportFragmentManager.getBackStackEntryAt(it).name == name
        }
        if (!hasBookingFlow) return true
        // The inclusive pop removes the newest entry of that name and everything above it; the
        // recheck reports whether any entry of that name is still left.
        supportFragmentManager.popBackStackImmediate(name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        return (0 until supportFragmentManager.backStackEntryCount).none {
            supportFragmentManager.getBackStackEntryAt(it).name == name
        }
    }

    /**
     * Re-runs the view model's initial action with no push payload.
     */
    override fun resetBooking() {
        viewModel.dispatch(InitAction(null))
    }

    /**
     * Posts one runnable to the main looper; calls made before it runs are ignored.
     */
    fun scheduleNavigation() {
        if (isNavigationScheduled) return
        isNavigationScheduled = true
        handler.post(navigationRunnable)
    }

    companion object Helpers {

        /**
         * Walks the fragment tree depth-first, each parent before its children, collecting
         * DialogFragments that are instances of cls. Fragments for which P() is false are skipped
         * along with their children, and dialogs with m set are left out. An empty manager yields
         * an empty list.
         */
        fun findDialogsOfType(cls: Class<*>, manager: FragmentManager): List<Fragment> {
            val result = buildList {
                for (f in manager.fragments.toList()) {
                    if (f.P()) {
                        if (cls.isInstance(f) && f is DialogFragment && !f.m) {
                            add(f)
                        }
                        addAll(findDialogsOfType(cls, f.childFragmentManager))
                    }
                }
            }
            return result
        }

        /**
         * The extra is removed after reading, so a later read of the same intent, as after
         * recreation, finds nothing. A missing extra, or a payload that PushData rejects, yields
         * null.
         */
        fun parsePushData(intent: Intent): PushData? {
            val bundle = intent.getStringExtra("PUSH_DATA") ?: return null
            intent.removeExtra("PUSH_DATA")
            return runCatching { PushData(bundle) }.getOrNull()
        }
    }

    // Метод для отслеживания метрик записи
    fun trackMetricsAppointment(company: Company, masterId: Int, services: ArrayList<Service>?, tickets: Int, requestCode: Int) {
        // Event and goal come from the first match: request code 12, then a non-zero master, then
        // any service, then non-zero tickets, then request codes 22 and 33, else company with the
        // cta goal. Example: masterId 5 with requestCode 22 gives master with the cta goal, since
        // master is tested before 22.
        var event: String
        var metricKey: String
        if (requestCode == 12) { // REVIEWS
            event = "reviews"
            metricKey = "ym_garnetix_booking-same"
        } else if (masterId != 0) {
            event = "master"
            metricKey = "ym_garnetix_booking-cta"
        } else if (!services.isNullOrEmpty()) {
            event = "service"
            metricKey = "ym_garnetix_booking-cta"
        } else if (tickets != 0) {
            event = "deals"
            metricKey = "ym_garnetix_booking-cta"
        } else if (requestCode == 22) {
            metricKey = "ym_garnetix_booking-master"
            event = "company"
        } else if (requestCode == 33) {
            metricKey = "ym_garnetix_booking-service"
            event = "company"
        } else {
            metricKey = "ym_garnetix_booking-cta"
            event = "company"
        }
        // Runs in the view model's scope, so the sends survive activity recreation; the open goal
        // goes out first, then the chosen goal.
        viewModel.viewModelScope.launch {
            ICookieStore.send(
                event,
                company.yaMetricaSystemId?.toString().orEmpty(),
                metricaRequest(
                    id = company.id.toString(),
                    goal = "ym_garnetix_booking-open"
                )
            )
            if (metricKey.isNotEmpty()) {
                ICookieStore.send(
                    event,
                    company.yaMetricaSystemId?.toString().orEmpty(),
                    metricaRequest(
                        id = company.id.toString(),
                        goal = metricKey
                    )
                )
            }
        }
    }

    /**
     * After the base logout, clears the stored session, then tells the view model, in that order.
     */
    override fun logout() {
        super.logout()
        launchTask {
            Garnetix.clearSession()
            viewModel.dispatch(LogoutAction(true))
        }
    }

    /**
     * Handles the internal push broadcast while the activity is resumed. It acts only on a
     * non-empty PUSH_DATA bundle whose params string parses to PushData with a t field; the
     * message text is passed along and may be null.
     */
    private val pushReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val bundle = intent.getBundleExtra("PUSH_DATA") ?: Bundle()
            bundle.takeIf { !it.isEmpty }?.getString("params")?.let { params ->
                PushData(params).takeIf { !it.json.isNull("t") }?.let {
                    viewModel.dispatch(PushMessageAction(it, bundle.getString("message")))
                }
            }
        }
    }

    /**
     * Push type group opens the group-service time screen directly; any other type is handled as a
     * retry of an earlier booking, reported with source my_notes.
     */
    override fun handlePushData(bundle: Bundle) {
        val type = bundle.getString("type")
        val company = UiExtensions.parcelable(bundle, Company::class.java, "beauty_shop")
        val services = UiExtensions.parcelableList(bundle, Service::class.java, "services")
        if (type == "group") {
            val id = services?.getOrNull(0)?.id.toString()
            val detailsService = GroupServiceEntryTimeFragment()
            detailsService.arguments = Bundle().apply {
                // A missing company gives bsID 0 and a null beauty_shop.
                putInt("bsID", company?.id ?: 0)
                putString("group_service_id", id)
                putParcelable("beauty_shop", company)
                putString("season_ticket_id", null)
            }
            navigateTo(detailsService)
            return
        }

        // The retry needs a company with a positive id. A master_id of 0 or absent becomes null,
        // which openBookingFlow then rejects for RETRY, as it does an empty service list.
        val correctCompany = company?.takeIf { it.id > 0 }
        if (correctCompany == null) {
            showDefaultError()
            return
        }
        openBookingFlow(
            args = BookingFlowArgs(
                company = correctCompany,
                mode = BookingFlowMode.RETRY,
                masterId = bundle.getInt("master_id").takeIf { it > 0 },
                services = ArrayList(services.orEmpty()),
            ), source = "my_notes"
        )
    }


    /**
     * Request code 8989 queues the Entries destination, as the result launcher does; other codes
     * only reach the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 8989) {
            pendingNavigation = NavigationDestination.Entries
            scheduleNavigation()
        }
    }

    /**
     * Restores pending state, registers fragment-result listeners, then runs the per-launch setup:
     * version and launch counters, first-launch theme, notification prompt, analytics profile and
     * finally the initial view-model action.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start, not on recreation, so each launch reports one app open.
        if (savedInstanceState == null) {
            runCatching { AppMetrica.reportAppOpen(this) }
        }

        // A name that no longer matches an enum constant is dropped instead of letting valueOf
        // throw.
        pendingNavigation = savedInstanceState?.getString("pending_main_navigation")
            ?.let { runCatching { NavigationDestination.valueOf(it) }.getOrNull() }

        pendingBookingResult = savedInstanceState?.getBundle("pending_booking_result")
            ?.let { BookingResultBundles.fromBundle(it) }

        // Both listeners follow this activity's lifecycle, only store the result and schedule; a
        // newer result replaces an older one that is still pending.
        supportFragmentManager.setFragmentResultListener(
            "booking_flow_result",
            this
        ) { _, result ->
            pendingBookingResult = BookingResultBundles.fromBundle(result)
            scheduleNavigation()
        }
        supportFragmentManager.setFragmentResultListener(
            "main_navigation_result",
            this
        ) { _, result ->
            pendingNavigation = result.getString("destination")
                ?.let { runCatching { NavigationDestination.valueOf(it) }.getOrNull() }
            scheduleNavigation()
        }

        // Set on every creation so the view model, which outlives the activity, calls back into
        // the current instance.
        viewModel.listener = this
        binding?.let { (it.errorView as ErrorView).setErrorListener(this) }

        val dataRepository = DataRepository.getInstance()

        // Сохраняем текущую версию приложения
        val currentVersion = App.versionCode()
        PreferenceItems.intItem(Preferences.from(App.context()), "current_version").set(currentVersion)

        // Проверяем разрешение на уведомления
        launchTask {
            // The prompt runs only on SDK 33 and above, without the permission, and while the hint
            // flag is not true.
            if (ActivityCompat.checkSelfPermission(
                    this@MainActivity,
                    "android.permission.POST_NOTIFICATIONS"
                ) != PackageManager.PERMISSION_GRANTED &&
                Build.VERSION.SDK_INT >= 33
            ) {
                val hintShown = PreferenceItems.booleanItem(
                    Preferences.from(App.context()),
                    "PREF_KEY_NOTIFICATION_HINT_SHOWN"
                ).get() as Boolean?
                if (hintShown != true) {
                    runWhenReady {
                        notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
                    }
                }
            }
        }

        // Выбираем тему
        if (dataRepository.preferences.isFirstLaunch) {
            // Only on first launch is the stored theme seeded from the system night mode; later
            // launches keep the stored choice.
            val nightMode =
                resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            if (nightMode == Configuration.UI_MODE_NIGHT_YES)
                dataRepository.enableNightTheme()
            else
                dataRepository.enableDayTheme()

            PreferenceItems.booleanItem(Preferences.from(App.context()), "first_launch").set(false)
        }

        // Увеличиваем счетчик запусков
        val launchTimes =
            dataRepository.preferences.launchTimes + 1
        PreferenceItems.intItem(Preferences.from(App.context()), "android_rate_launch_times").set(launchTimes)
        PreferenceItems.booleanItem(Preferences.from(App.context()), "is_started").set(true)

        // Инициализация репорта
        val user = dataRepository.preferences.user
        if (user != null) {
            // Runs only for a known user; any exception is swallowed so startup continues.
            try {
                ProviderLocator.get(App.context())
                val userProfile = UserProfile.newBuilder()
                    .apply(Attribute.customString("platform").withValue("google"))
                    .build()
                AppMetrica.setUserProfileID(user.id.toString())
                AppMetrica.reportUserProfile(userProfile)
            } catch (e: Exception) {
                // Profile reporting is optional
            }
        }
        // Any failure here is swallowed. A null phone number is not set, and the remaining
        // properties are still set.
        runCatching {
            val authInfo = DataRepository.getInstance()
            ProviderLocator.get(App.context())
            val profile = ProfileFactory.create(App.context())

            if (user != null) {
                val userId = user.id.toString()
                runCatching { profile.analytics.setUserId(userId) }
                // A number shorter than four characters is sent whole.
                user.number?.let { profile.setProperty("phone", it.takeLast(4)) }
            }

            profile.setProperty("selected_lang", authInfo.preferences.language)
            profile.setProperty("selected_region", authInfo.preferences.region)
            profile.setProperty("platform", "android")
            profile.setProperty("city", authInfo.preferences.city.toString())

            // Only the first configured locale is reported.
            resources.configuration.locales[0].let { locale ->
                profile.setProperty("device_lang", locale.language)
                profile.setProperty("device_region", locale.country)
            }

            profile.setProperty(
                "theme",
                if (authInfo.preferences.isNightTheme) "night" else "day"
            )
        }

        // Главная навигация
        val pushData = parsePushData(intent)
        val model = viewModel
        // The flag lives on the view model, so InitAction is sent once per view model and not on
        // each recreation; the launch push is also kept as initialPush.
        if (!model.isInitialized) {
            model.isInitialized = true
            model.initialPush = pushData
            model.dispatch(InitAction(pushData))
        }
    }

    /**
     * The posted runnable is removed first so it cannot run after destruction; binding is cleared
     * after the base call.
     */
    override fun onDestroy() {
        handler.removeCallbacks(navigationRunnable)
        isNavigationScheduled = false
        super.onDestroy()
        binding = null
    }

    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        // The newest intent replaces the old one so later reads of the activity's intent see it.
        setIntent(newIntent)
        runCatching {
            AppMetrica.reportAppOpen(newIntent)
        }
        val pushData = parsePushData(newIntent)
        pushData?.let {
            // A push that arrives before the state is ready is parked as pendingPush, replacing
            // any earlier one; otherwise it is dispatched at once.
            if (!viewModel.state.value.isReady) {
                viewModel.pendingPush = it
            } else {
                viewModel.dispatch(NewIntentAction(it))
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with the registration in onResume, so the receiver listens only while the
        // activity is resumed.
        unregisterReceiver(pushReceiver)
    }

    override fun onPostResume() {
        super.onPostResume()
        // Gives any result stored while the activity was not resumed a new post after fragments
        // resume.
        scheduleNavigation()
    }

    override fun onResume() {
        super.onResume()
        val applicationId = packageName
        require(applicationId.isNotBlank()) { "Application id must not be blank" }
        // Example: package a.b listens for a.b.action.INTERNAL_PUSH; a blank package name throws
        // first.
        val id = "$applicationId.action.INTERNAL_PUSH"
        val filter = IntentFilter(id)
        // Registered as not exported, so broadcasts from other apps do not reach it.
        ActivityCompat.registerReceiver(this, pushReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the enum name and the booking result as a bundle under the keys onCreate reads;
        // null values write nothing.
        pendingNavigation?.let { outState.putString("pending_main_navigation", it.name) }
        pendingBookingResult?.let { outState.putBundle("pending_booking_result", BookingResultBundles.toBundle(it))
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Syncs on every start; StartAction is sent only for a logged-in user coming back from
        // background.
        AppServices.sync()
        if (DataRepository.getInstance().preferences.isLoggedIn) {
            if ((application as App).lifecycleTracker.wasInBackground)
                viewModel.dispatch(StartAction)
        }
    }

    /**
     * Fragments handle back first, then the back stack is popped; at the root, two presses within
     * 2000 ms close the activity. Example: presses at 0 and 1500 ms finish it, while at 0 and 2500
     * ms the second press shows the hint again and restarts the window.
     */
    override fun handleBackPressed() {
        if (!handleFragmentBack(supportFragmentManager)) {
            if (supportFragmentManager.backStackEntryCount > 0) {
                super.handleBackPressed()
            } else {
                if (lastBackPressTime + 2000L > System.currentTimeMillis()) finish()
                else {
                    App.showToast(getString(R.string.back_again_to_exit))
                }
                lastBackPressTime = System.currentTimeMillis()
            }
        }
    }
}
