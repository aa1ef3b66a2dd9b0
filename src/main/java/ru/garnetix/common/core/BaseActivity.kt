/*
 * Provides a shared base activity that owns the app bar, collapsing header, progress dialog, error
 * view, snackbars and bottom navigation, and routes back presses, activity results and permission
 * results through the fragment tree. onCreate must run first: it fixes night mode and theme,
 * inflates the subclass layout from getLayoutId, looks up the toolbar views, then builds the
 * dialog and snack helper, so most toolbar and view helpers only take effect after it. Fragment
 * lookups and broadcasts list fragments through getFragments and walk child managers depth-first,
 * mostly limited to BaseAppFragment and BaseBottomDialog. Coroutines launched through scope run on
 * the main thread and are cancelled together in onDestroy.
 */
package ru.garnetix.common.core

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.manager.SupportRequestManagerFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import ru.garnetix.common.Garnetix
import ru.garnetix.common.R
import ru.garnetix.common.base.BadgesService
import ru.garnetix.common.base.ErrorView
import ru.garnetix.common.base.Loader
import ru.garnetix.common.base.applyNavigationBarInset
import ru.garnetix.common.base.getClr
import ru.garnetix.common.base.isDarkThemeOn
import ru.garnetix.migration.common.core.snack.SnackBehavior
import ru.garnetix.common.core.snack.SnackBehaviorInterface
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.data.network.error.flat
import ru.garnetix.common.data.network.CookieStorage
import ru.garnetix.common.data.network.appservices.AppForegroundService
import ru.garnetix.common.utils.AppConstants
import ru.garnetix.common.utils.LocaleHelper

/**
 * Subclasses supply the layout id; that layout must contain fragment_container and view_error for
 * the error view helpers, and rl_activity_view with CoordinatorLayout params for
 * setToolbarVisibility, while the other looked-up views may be absent.
 */
abstract class BaseActivity : AppCompatActivity(), Root {
    /**
     * A SupervisorJob lets one failed child coroutine end without cancelling its siblings;
     * cancelling it in onDestroy stops every coroutine started from scope.
     */
    private val parentJob = SupervisorJob()

    internal val coroutineContext: CoroutineContext by lazy { parentJob + Dispatchers.Main }
    val scope = CoroutineScope(coroutineContext)
    var currentTitle: CharSequence = ""
        set(value) {
            field = value
        }
    var subTitle: CharSequence = ""
        set(value) {
            field = value
        }
    /**
     * Toolbar height in pixels, read once at construction and added to the status bar height when
     * the app bar is sized in disableCollapsing and enableCollapsing.
     */
    private var heightToolbar = Garnetix.getDimen(R.dimen.toolbar_height_72dp)
    private var toolbarShadow: View? = null
    var toolbar: Toolbar? = null
    var collapsingToolbar: CollapsingToolbarLayout? = null
    var appBarLayout: AppBarLayout? = null
    private var collapsingContainer: FrameLayout? = null
    /**
     * Extra header height added by enableCollapsing; it stays 0 until setCollapsingHeight is
     * called.
     */
    private var collapsingHeight = 0
    /**
     * Setting this before initToolbar only stores the value, because the views are still null;
     * initToolbar sets it again once they are found, so the color reaches the scrims, toolbar, app
     * bar and header container.
     */
    var toolbarColor: Int = 0
        set(value) {
            field = value
            collapsingToolbar?.setStatusBarScrimColor(value)
            collapsingToolbar?.setContentScrimColor(value)
            toolbar?.setBackgroundColor(value)
            appBarLayout?.setBackgroundColor(value)
            collapsingContainer?.setBackgroundColor(value)
        }
    private var snack: SnackBehaviorInterface? = null
    private var progressDialog: Dialog? = null
    private var isFromToolbarBack = false
    private var bottomNav: BottomNavigationView? = null
    /**
     * When true, the next onResume skips its return-from-background handling and clears the flag,
     * so the suppression lasts one resume.
     */
    private var customActivityStarted: Boolean = false

    /**
     * Enqueues badge work on every start while a user is signed in; nothing is enqueued if the
     * application context is null.
     */
    override fun onStart() {
        super.onStart()
        if (RepositoryImpl.getInstance().isUserAuthenticated()) {
            Garnetix.appContext?.let {
                BadgesService.enqueueWork(
                    it, Intent(
                        Garnetix.appContext,
                        BadgesService::class.java
                    )
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val app = (application as Garnetix)
        // The foreground path runs only when the app reports a return from background and no
        // custom activity start is pending; it resets the observer flag so the next resume is not
        // treated as a return again.
        if (app.fromBackground() && !customActivityStarted) {
            AppForegroundService.start()
            app.lifecycleObserver.wasInBackground = false
            // A nonzero PUSH extra is overwritten with 0, so the same intent does not look like a
            // push on later resumes.
            if (this.intent.getIntExtra("PUSH", 0) != 0) {
                this.intent.putExtra("PUSH", 0)
            }
        } else {
            customActivityStarted = false
        }
    }
    
    override fun onDestroy() {
        // Cancelling before super.onDestroy stops pending safeApiCall work while the activity's
        // views still exist.
        parentJob.cancel()
        super.onDestroy()
    }

    override fun attachBaseContext(newBase: Context) {
        // The locale-wrapped context is attached before any resources are resolved, so strings
        // loaded later use the chosen language.
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    /**
     * Auth, cookies and user are cleared before any fragment is told. Request UPDATE_CODE then
     * reaches every BaseAppFragment and BaseBottomDialog through onActivityResult. LOGOUT_CODE goes
     * only to the fragment whose simple class name is NavigationFragment.
     */
    override fun logout() {
        RepositoryImpl.getInstance().deleteAuth()
        CookieStorage.getInstance().clear()
        RepositoryImpl.getInstance().deleteUser()
        onActivityResult(AppConstants.UPDATE_CODE, Activity.RESULT_OK, null)
        sendResultToTarget("NavigationFragment", LOGOUT_CODE, Activity.RESULT_OK, Intent())
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        // Night mode and theme are set before super.onCreate and setContentView, so the inflated
        // views pick up the chosen theme.
        setCustomTheme()
        
        // From API 29 the system may draw a contrast scrim behind the navigation bar; turning it
        // off lets the app's own colors show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }
        
        // Light status and navigation bar icons are used when the stored theme is light, and light
        // icons are turned off when it is dark.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars =
            !RepositoryImpl.getInstance().isDarkTheme()
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightNavigationBars =
            !RepositoryImpl.getInstance().isDarkTheme()
  
        LocaleHelper.setActivityLang(baseContext)
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // initToolbar needs the inflated layout, so it must follow setContentView.
        initToolbar()
        initProgressDialog()
        // Snackbars are attached to root_view; the show methods do nothing if snack is null.
        snack = SnackBehavior(findViewById(R.id.root_view))
        bottomNav = findViewById(R.id.bottomNavigation)

        // Restored state is applied after initToolbar has already set the toolbar title, so a
        // restored title reaches the toolbar only through later calls that read currentTitle.
        savedInstanceState?.let { onRestoreState(it) }

        bottomNav?.applyNavigationBarInset()
    }
    
    /**
     * With follow-system on, the current system night state decides the mode and is saved as the
     * app theme; otherwise the saved theme decides it. Either way R.style.Theme is applied
     * afterwards.
     */
    private fun setCustomTheme() {
        if (RepositoryImpl.getInstance().isFollowSystemTheme()) {
            if (isDarkThemeOn(this)) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                RepositoryImpl.getInstance().setDarkTheme()
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                RepositoryImpl.getInstance().setLightTheme()
            }
        } else {
            if (RepositoryImpl.getInstance().isDarkTheme())
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            else
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
        setTheme(R.style.Theme)
    }
    
    /**
     * Runs call on the main-thread scope, unwraps its Result with flat, then calls onSuccess with
     * the value or onError with the failure; a null onError drops the failure. Once onDestroy
     * cancels the scope, a call still suspended ends without reaching either callback.
     */
    fun <T> safeApiCall(
            call: suspend () -> Result<T>,
            onSuccess: (T) -> Unit,
            onError: ((Throwable) -> Unit)?
    ) {
        scope.launch {
            call().flat()
                .onSuccess { onSuccess(it) }
                .onFailure { onError?.invoke(it) }
        }
    }

    /**
     * Public so that logout and other callers can push a result through the same path.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results stop here; any other result code is passed to every BaseAppFragment
        // and BaseBottomDialog in the tree.
        if (resultCode != Activity.RESULT_CANCELED)
            sendResultToFragments(requestCode, resultCode, data)
    }

    /**
     * The first visible fragment that consumes the press wins; otherwise a non-empty back stack is
     * popped and an empty one finishes the activity.
     */
    override fun onBackPressed() {
        val manager = supportFragmentManager
        if (!handleBackPressed(manager)) {
            if (manager.backStackEntryCount > 0)
                super.onBackPressed()
            else
                finish()
        }
        // isFromToolbarBack stays true only for the duration of a press that started from
        // onBackPressed(true).
        isFromToolbarBack = false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // After the framework call, the permission result is also sent depth-first to every
        // BaseAppFragment and BaseBottomDialog, children included.
        sendPermissionToFragment(requestCode, permissions, grantResults)
    }

    /**
     * Changes only the collapsing scrims; toolbarColor and the backgrounds keep their values.
     */
    open fun setScrim(color: Int) {
        collapsingToolbar?.setStatusBarScrimColor(color)
        collapsingToolbar?.setContentScrimColor(color)
    }

    open fun setStatusBarColor(color: Int) {
        window.statusBarColor = color
    }

    fun setStatusBarLight() {
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
    }

    fun setStatusBarDark() {
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
    }
    
    /**
     * Does nothing until initProgressDialog has run in onCreate; the dialog is created once and
     * reused.
     */
    override fun showProgressDialog() {
        if (progressDialog != null) progressDialog!!.show()
    }

    /**
     * Hides the loader and swaps the fragment container for the error view; the layout must
     * contain both ids or the lookup fails.
     */
    override fun showErrorView() {
        hideProgressBar()
        findViewById<View>(R.id.fragment_container).visibility = View.GONE
        findViewById<View>(R.id.view_error).visibility = View.VISIBLE
    }

    override fun hideErrorView() {
        findViewById<View>(R.id.fragment_container).visibility = View.VISIBLE
        findViewById<View>(R.id.view_error).visibility = View.GONE
    }

    override fun showSnack(message: String) {
        snack?.showSnack(message)
    }

    override fun showSnack(message: String?, button: String, callback: View.OnClickListener) {
        snack?.showSnack(message, button, callback)
    }

    override fun showSnack(stringResId: Int) {
        snack?.showSnack(stringResId)
    }

    /**
     * The listener is attached to the error view from the layout; passing null is forwarded as is.
     */
    override fun setOnErrorClick(listener: ErrorView.ErrorListener?) {
        findViewById<ErrorView>(R.id.view_error).setErrorListener(listener)
    }

    override fun hideProgressDialog() {
        if (progressDialog != null) progressDialog!!.dismiss()
    }

    /**
     * Left empty so subclasses receive signals only if they override it.
     */
    override fun onSignalReceived(code: String, bundle: Bundle) {
    }
    
    /**
     * Each lookup tolerates a missing loader; the loader is hidden and stopped, and
     * showProgressBar reverses both steps.
     */
    override fun hideProgressBar() {
        findViewById<Loader>(R.id.progress_bar)?.visibility = View.GONE
        findViewById<Loader>(R.id.progress_bar)?.stop()
    }

    override fun showProgressBar() {
        findViewById<Loader>(R.id.progress_bar)?.visibility = View.VISIBLE
        findViewById<Loader>(R.id.progress_bar)?.start()
    }

    /**
     * Pins the header: scroll flags 0 stop the collapsing toolbar from scrolling, the header
     * container is hidden, and the app bar becomes toolbar plus status bar high. With a 200 px
     * toolbar and a 60 px status bar the app bar is 260 px.
     */
    fun disableCollapsing() {
        appBarLayout?.isActivated = false
        collapsingToolbar?.isActivated = false
        collapsingToolbar?.isTitleEnabled = false
        collapsingContainer?.visibility = View.GONE

        var params: AppBarLayout.LayoutParams? =
            collapsingToolbar?.layoutParams as AppBarLayout.LayoutParams?
        params?.scrollFlags = 0
        collapsingToolbar?.layoutParams = params

        val appVarParams: CoordinatorLayout.LayoutParams? =
            appBarLayout?.layoutParams as CoordinatorLayout.LayoutParams?
        appVarParams?.height = heightToolbar + Garnetix.statusBarHeight

        // With topMargin 0 and a minimum height that includes the status bar, the toolbar fills
        // the area under the status bar and takes toolbarColor as its background.
        toolbar?.let {
            it.setBackgroundColor(toolbarColor)
            val toolbarParams =
                toolbar?.layoutParams as CollapsingToolbarLayout.LayoutParams?
            toolbarParams?.topMargin = 0
            toolbar?.layoutParams = toolbarParams
            it.setTitle(currentTitle)
            it.minimumHeight = heightToolbar + Garnetix.statusBarHeight
        }
    }

    /**
     * Makes the header scroll and collapse down to the toolbar. The app bar height is toolbar plus
     * collapsingHeight plus status bar, so setCollapsingHeight should be called first. show
     * expands or collapses it at once, without animation.
     */
    fun enableCollapsing(show: Boolean) {
        collapsingToolbar?.visibility = View.VISIBLE
        appBarLayout?.isActivated = true
        collapsingToolbar?.isActivated = true
        collapsingToolbar?.isTitleEnabled = false
        collapsingContainer?.visibility = View.VISIBLE

        val params = collapsingToolbar?.layoutParams as AppBarLayout.LayoutParams?
        params?.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        collapsingToolbar?.layoutParams = params

        val appVarParams = appBarLayout?.layoutParams as CoordinatorLayout.LayoutParams?
        appVarParams?.height = heightToolbar + collapsingHeight + Garnetix.statusBarHeight
        appBarLayout?.setExpanded(show, false)
        // The toolbar sits below the status bar through its top margin and gets a transparent
        // background so the header shows through; the scrim colors set by toolbarColor appear once
        // it collapses.
        toolbar?.let {
            it.setTitle(currentTitle)
            val toolbarParams =
                toolbar?.layoutParams as CollapsingToolbarLayout.LayoutParams?
            toolbarParams?.topMargin = Garnetix.statusBarHeight
            toolbar?.layoutParams = toolbarParams
            it.subtitle = subTitle
            it.setBackgroundColor(getClr(R.color.transparent))
            it.minimumHeight = heightToolbar + Garnetix.statusBarHeight
        }
    }

    /**
     * With includeToolbar false the toolbar height is subtracted. For example, with height 500 and
     * a 200 px toolbar, false stores 300 and enableCollapsing then sizes the app bar to 300 + 200
     * + status bar, while true stores 500.
     */
    fun setCollapsingHeight(height: Int, includeToolbar: Boolean) {
        collapsingHeight =
            if (includeToolbar) height else height - Garnetix.getDimen(R.dimen.toolbar_height_72dp)
    }

    fun setToolbarBackground(@ColorRes background: Int) {
        toolbar?.setBackgroundColor(getClr(background))
    }

    /**
     * Sets the title on all three title holders and keeps it in currentTitle, because
     * disableCollapsing and enableCollapsing reapply it later.
     */
    fun setCurrentTitle(title: String) {
        collapsingToolbar?.title = title
        toolbar?.title = title
        supportActionBar?.title = title
        currentTitle = title
    }

    fun setCurrentTitle(title: SpannableString) {
        collapsingToolbar?.title = title
        toolbar?.title = title
        supportActionBar?.title = title
        currentTitle = title
    }

    /**
     * Resolves the resource through Garnetix and uses the String overload.
     */
    fun setCurrentTitle(@StringRes title: Int) {
        setCurrentTitle(Garnetix.getStr(title))
    }

    /**
     * The class name is used as both back stack name and tag, so popBackStack(Class) and
     * popBackStackInclusive(Class) find entries added here.
     */
    fun replaceFragment(fragment: Fragment) {
        val supportFragmentManager = supportFragmentManager
        val transaction = supportFragmentManager.beginTransaction()
        transaction.addToBackStack(fragment.javaClass.name)
        // backStackEntryCount is never negative, so the custom animations are set on every call.
        if (supportFragmentManager.backStackEntryCount >= 0) {
            transaction
                .setCustomAnimations(
                    R.anim.tr_child_up,
                    R.anim.tr_exit_left,
                    R.anim.tr_parent_back,
                    R.anim.tr_child_back
                )
        }
        // The commit is asynchronous and allows state loss, so the new fragment is not present
        // right after this returns.
        transaction
            .replace(R.id.fragment_container, fragment, fragment.javaClass.name)
            .commitAllowingStateLoss()
    }

    /**
     * Commits at once and adds no back stack entry, so Back does not return to the replaced
     * fragment.
     */
    fun replaceFragmentWithoutStack(fragment: Fragment) {
        val supportFragmentManager = supportFragmentManager
        val transaction = supportFragmentManager.beginTransaction()
        transaction
            .replace(R.id.fragment_container, fragment, fragment.javaClass.name)
            .commitNowAllowingStateLoss()
    }

    /**
     * Reads the manager's active fragments through reflection on getActiveFragments; if the method
     * is missing, inaccessible or throws, the error is printed and an empty list is returned.
     * Entries in the list may be null, so callers check them.
     */
    fun getFragments(fragmentManager: FragmentManager): List<Fragment> {
        try {
            val c: Class<*> = Class.forName("androidx.fragment.app.FragmentManager")
            val m: Method = c.getDeclaredMethod("getActiveFragments")
            m.isAccessible = true
            return m.invoke(fragmentManager) as List<Fragment>
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }
        return ArrayList()
    }

    /**
     * Pops back to the named entry and removes that entry too.
     */
    fun popBackStackInclusive(name: String) {
        supportFragmentManager.popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    fun popBackStackInclusive(className: Class<*>) {
        popBackStackInclusive(className.name)
    }

    /**
     * Pops back to the named entry but keeps it on top.
     */
    fun popBackStack(name: String) {
        supportFragmentManager.popBackStack(name, 0)
    }

    fun popBackStack() {
        supportFragmentManager.popBackStack()
    }

    fun popBackStack(className: Class<*>) {
        popBackStack(className.name)
    }

    /**
     * Checks only this manager's direct fragments, in list order. Only visible BaseAppFragment or
     * BaseBottomDialog fragments are asked, and the first one that returns true stops the search.
     */
    fun handleBackPressed(manager: FragmentManager): Boolean {

        val fragments = manager.fragments
        for (fragment in fragments) {
            if (fragment?.isVisible == true) {
                val handled = if (fragment is BaseAppFragment) {
                    fragment.onBackPressed()
                } else {
                    fragment is BaseBottomDialog && fragment.onBackPressed()
                }
                if (handled) return true
            }
        }
        return false
    }

    /**
     * Pops every entry above the first, leaving the first on the stack; an empty stack returns
     * early, and an IllegalStateException is printed and ignored.
     */
    fun clearBackStack() {
        try {
            if (supportFragmentManager.backStackEntryCount == 0) return
            val first = supportFragmentManager.getBackStackEntryAt(0)
            supportFragmentManager.popBackStack(first.name, 0)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * With the toolbar shown, ScrollingViewBehavior places the content below the app bar; with it
     * hidden the behavior is removed and the content starts at the top of the coordinator.
     */
    fun setToolbarVisibility(toolbarEnabled: Boolean) {
        findViewById<View>(R.id.app_bar)?.visibility = if (toolbarEnabled) View.VISIBLE else View.GONE
        val myActivityView: View? = findViewById(R.id.rl_activity_view)
        // This cast is not null-safe, so the layout must contain rl_activity_view with
        // CoordinatorLayout params.
        val params: CoordinatorLayout.LayoutParams = myActivityView?.layoutParams as CoordinatorLayout.LayoutParams
        var behavior: CoordinatorLayout.Behavior<View>? = null
        if (toolbarEnabled) behavior = AppBarLayout.ScrollingViewBehavior()
        params.behavior = behavior
        findViewById<View>(R.id.rl_activity_view)?.layoutParams = params
    }

    /**
     * Searches depth-first from the activity manager or from root's children. A fragment matches
     * if its simple name equals the target's or it is an instance of the target. Only
     * BaseAppFragment fragments are matched or descended into, and an unattached root yields null.
     */
    @JvmOverloads
    fun findFragmentByClass(target: Class<*>, root: Fragment? = null): Fragment? {
        if (root != null && !root.isAdded) return null
        val manager = root?.childFragmentManager ?: supportFragmentManager

        val fragments = getFragments(manager)
        for (fragment in fragments) {
            if (fragment is BaseAppFragment) {
                val currentFragment = fragment.javaClass.simpleName
                val isInstance = target.isInstance(fragment)

                if (currentFragment == target.simpleName || isInstance) {
                    return fragment
                }
                // A fragment that does not match has its children searched before its siblings, so
                // the first match in pre-order is returned.
                val childFragment = findFragmentByClass(target, fragment)
                if (childFragment != null) return childFragment
            }
        }
        return null
    }

    /**
     * Compares tag with each fragment's simple class name, not with its fragment tag, and accepts
     * any fragment type. Children of attached fragments are searched through
     * findInFragmentManager.
     */
    fun findFragmentByTag(tag: String): Fragment? {
        val fragments = getFragments(supportFragmentManager) ?: return null
        for (fragment in fragments) {
            fragment?.let {
                val currentFragment = fragment.javaClass.simpleName
                if (currentFragment == tag) {
                    return fragment
                } else if (fragment.isAdded) {
                    val manager = fragment.childFragmentManager
                    findInFragmentManager(manager, tag)?.let { found -> return found }
                }
            }
        }
        return null
    }

    /**
     * Recursive helper for findFragmentByTag with the same simple-name rule; the first match found
     * in any attached fragment's children is returned.
     */
    private fun findInFragmentManager(manager: FragmentManager, tag: String): Fragment? {
        val fragments = getFragments(manager)
        for (fragment in fragments) {
            fragment?.let {
                val currentFragment = fragment.javaClass.simpleName
                if (currentFragment == tag) {
                    return fragment
                } else if (fragment.isAdded) {
                    val findInFragmentManager =
                        findInFragmentManager(fragment.childFragmentManager, tag)
                    if (findInFragmentManager?.javaClass?.simpleName == tag) return findInFragmentManager
                }
            }
        }
        return null
    }

    /**
     * Works like findFragmentByClass but checks every non-null fragment except Glide's request
     * manager fragments. A match is cast to BaseScreenDialog, so target must be BaseScreenDialog
     * or one of its subtypes.
     */
    @JvmOverloads
    fun findDialogByClass(target: Class<*>, root: Fragment? = null): BaseScreenDialog? {
        if (root != null && !root.isAdded) return null
        val manager = root?.childFragmentManager ?: supportFragmentManager
        val fragments = getFragments(manager)
        for (fragment in fragments) {
            if (fragment != null && fragment !is SupportRequestManagerFragment) {

                val currentFragment = fragment.javaClass
                val isInstance = target.isInstance(fragment)

                if (currentFragment == target || isInstance) {
                    return fragment as BaseScreenDialog
                }
                // A match in this fragment's subtree is returned; when none is found the loop
                // moves on to the next sibling.
                return findDialogByClass(target, fragment) ?: continue
            }
        }
        return null
    }

    fun setShadowEnabled(shadowEnabled: Boolean) {
        toolbarShadow?.visibility = if (shadowEnabled) View.VISIBLE else View.GONE
    }

    fun setBottomNavigationEnabled(bottomNavigationEnabled: Boolean) {
        bottomNav?.visibility = if (bottomNavigationEnabled) View.VISIBLE else View.GONE
    }

    /**
     * The toolbar navigation click uses the same back handling as the system Back button;
     * subclasses can supply another listener.
     */
    protected open fun createDrawerClick(): View.OnClickListener {
        return View.OnClickListener { onBackPressed() }
    }

    /**
     * Turns on the up arrow and title; initToolbar then replaces the arrow icon according to the
     * stored theme.
     */
    private fun setupActionBar() {
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp)
    }

    /**
     * The progress dialog cannot be dismissed by Back or by touching outside, so it stays until
     * hideProgressDialog is called; its window background is transparent so only the
     * dialog_progress layout shows.
     */
    private fun initProgressDialog() {
        progressDialog = Dialog(this)
        progressDialog?.let {
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setContentView(R.layout.dialog_progress)
        }
    }

    abstract fun getLayoutId(): Int

    /**
     * Delivers to each BaseAppFragment or BaseBottomDialog child of root and then to that child's
     * children; other fragment types and their subtrees are skipped.
     */
    private fun sendResultToFragments(root: Fragment, requestCode: Int, resultCode: Int, data: Intent?) {
        val fragments = getFragments(root.childFragmentManager)
        fragments.filter { it is BaseAppFragment || it is BaseBottomDialog }
            .forEach {
                it.onActivityResult(requestCode, resultCode, data)
                sendResultToFragments(it, requestCode, resultCode, data)
            }
    }

    /**
     * Entry point of the result broadcast: starts at the activity manager and recurses through the
     * same fragment types.
     */
    private fun sendResultToFragments(requestCode: Int, resultCode: Int, data: Intent?) {
        val fragments = getFragments(supportFragmentManager)
        fragments.filter { it is BaseAppFragment || it is BaseBottomDialog }
            .forEach {
                it.onActivityResult(requestCode, resultCode, data)
                sendResultToFragments(it, requestCode, resultCode, data)
            }
    }

    /**
     * Permission counterpart of the child result broadcast, with the same type filter and
     * depth-first order.
     */
    private fun sendToChildren(
        rootFragment: Fragment,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        val fragments = getFragments(rootFragment.childFragmentManager)
        fragments.filter { it is BaseAppFragment || it is BaseBottomDialog }.forEach {
            it.onRequestPermissionsResult(requestCode, permissions, grantResults)
            sendToChildren(it, requestCode, permissions, grantResults)
        }
    }

    private fun sendPermissionToFragment(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        val fragments = getFragments(supportFragmentManager)
        fragments.filter { it is BaseAppFragment || it is BaseBottomDialog }.forEach {
            it.onRequestPermissionsResult(requestCode, permissions, grantResults)
            sendToChildren(it, requestCode, permissions, grantResults)
        }
    }

    /**
     * A layout id of 0 means no header content. Otherwise the layout is inflated into the header
     * container and added to it; repeated calls add more views until removeCollapsingLayout clears
     * them.
     */
    fun inflateCollapsingLayout(@LayoutRes insertCollapsingLayout: Int) {

        if (insertCollapsingLayout == 0) return
        val inflater = LayoutInflater.from(this)
        inflater.inflate(insertCollapsingLayout, collapsingContainer, true)
    }
    fun removeCollapsingLayout() {
        collapsingContainer?.removeAllViews()
    }

    fun hideToolbar() {
        setToolbarVisibility(false)
    }

    
    fun showToolbar() {
        setToolbarVisibility(true)
    }
    
    /**
     * Looks up the app bar views, sets them as the action bar and applies the initial title and
     * toolbarColor; it depends on setContentView having run.
     */
    private fun initToolbar() {
        toolbarShadow = findViewById(R.id.toolbar_shadow)
        collapsingContainer = findViewById(R.id.container_collapsing)
        appBarLayout = findViewById(R.id.app_bar)
        collapsingToolbar = findViewById(R.id.collapsing_toolbar)
        toolbar = findViewById(R.id.toolbar_actionbar)
        toolbar?.title = currentTitle
        setSupportActionBar(toolbar)
        setupActionBar()
        toolbarColor = getClr(R.color.color_toolbar)
        if (RepositoryImpl.getInstance().isDarkTheme())
            toolbar?.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        else
            toolbar?.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        toolbar?.setNavigationOnClickListener(createDrawerClick())
    }

    /**
     * Marks the press as coming from the toolbar, then runs the normal back handling, which clears
     * the mark again.
     */
    private fun onBackPressed(fromToolbar: Boolean) {
        isFromToolbarBack = fromToolbar
        onBackPressed()
    }

    /**
     * Reads the "title" text and the "ACTIVITY" byte, where any nonzero byte counts as a pending
     * custom activity start; subclasses can override it to restore more.
     */
    open fun onRestoreState(savedState: Bundle) {
        currentTitle = savedState.getCharSequence("title") ?: ""
        customActivityStarted = savedState.getByte("ACTIVITY", 0) != 0.toByte()
    }

    /**
     * Set this to true before starting an activity whose return should not be treated as a return
     * from background in onResume.
     */
    open fun setCustomActivityStart(state: Boolean) {
        customActivityStarted = state
    }

    /**
     * Sends the result to fragments of the target class, searching from the activity manager.
     */
    fun sendResultToTarget(target: Class<*>, request: Int, result: Int, data: Intent) {
        sendResultToTarget(target, null, request, result, data)
    }

    /**
     * Scans one level at a time. A direct match gets the result and ends that level's scan, while
     * a fragment that does not match is searched recursively first. Matches in earlier siblings'
     * subtrees therefore do not stop the loop, and more than one fragment can receive the result.
     */
    private fun sendResultToTarget(target: Class<*>, root: Fragment?, request: Int, result: Int, data: Intent) {
        if (root != null && !root.isAdded) return
        val manager = root?.childFragmentManager ?: supportFragmentManager
        val fragments = getFragments(manager)
        for (fragment in fragments) {
            if (fragment !is BaseAppFragment && fragment !is BaseBottomDialog) continue
            val currentFragment = fragment.javaClass
            val isInstance = target.isInstance(fragment)
            if (currentFragment == target || isInstance) {
                fragment.onActivityResult(request, result, data)
                break
            } else {
                sendResultToTarget(target, fragment, request, result, data)
            }
        }
    }

    /**
     * Same delivery as the Class version, but the target is given as a simple class name, as
     * logout does with NavigationFragment.
     */
    fun sendResultToTarget(clazz: String, request: Int, result: Int, data: Intent) {
        sendResultToTarget(clazz, null, request, result, data)
    }

    private fun sendResultToTarget(clazz: String, root: Fragment?, request: Int, result: Int, data: Intent) {
        if (root != null && !root.isAdded) return
        val manager = root?.childFragmentManager ?: supportFragmentManager
        val fragments = getFragments(manager)
        for (fragment in fragments) {
            if (fragment !is BaseAppFragment && fragment !is BaseBottomDialog) continue
            val currentFragment = fragment.javaClass.simpleName
            val isInstance = clazz.equals(fragment)
            if (currentFragment == clazz || isInstance) {
                fragment.onActivityResult(request, result, data)
                break
            } else {
                sendResultToTarget(clazz, fragment, request, result, data)
            }
        }
    }

    companion object {
        /**
         * Result code that logout sends to NavigationFragment.
         */
        const val LOGOUT_CODE = 1123

        /**
         * Runs once when the class is loaded, before any activity instance is created, so vector
         * drawables can be loaded from resources on every screen.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    /**
     * Acts only when the theme follows the system and the saved theme differs from the new night
     * mode. It then saves the new theme and restarts, so repeated calls with an unchanged mode do
     * nothing.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO -> {
                if (RepositoryImpl.getInstance().isFollowSystemTheme()) {
                    if (RepositoryImpl.getInstance().isDarkTheme()) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                        RepositoryImpl.getInstance().setLightTheme()
                        restartActivity()
                    }
                }
            }
            Configuration.UI_MODE_NIGHT_YES -> {
                if (RepositoryImpl.getInstance().isFollowSystemTheme()) {
                    if (!RepositoryImpl.getInstance().isDarkTheme()) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                        RepositoryImpl.getInstance().setDarkTheme()
                        restartActivity()
                    }
                }
            }
        }
    }

    /**
     * Finishes this instance and starts a new one with the same intent, so onCreate runs again
     * with the new night mode and theme.
     */
    private fun restartActivity(){
        val intent = this.intent
        finish()
        this.startActivity(intent)
    }

}
