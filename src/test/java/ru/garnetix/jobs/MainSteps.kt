package ru.garnetix.jobs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.garnetix.StandIn
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.data.preferences.PreferencesImpl
import ru.garnetix.common.entity.User
import ru.garnetix.common.entity.retrofit.response.UserResponse

/** Steps of the job tests: the seeded user signed in, the main activity started, waits. */
object MainSteps {
    fun signIn() {
        StandIn.pointAppAtIt()
        startProviders()
        with(PreferencesImpl.getInstance()) {
            setDns(StandIn.host)
            setUserResponse(UserResponse(ApiError(), User(id = 1, name = "Demo User", number = "12175550000", token = "demo-token")))
            setStarted(true)
            setReviewsRequestTime(0) // the prompt's two-hour pause starts anew in each test
        }
    }

    /** Creates the providers the manifest declares (the process lifecycle's among them), as the platform does when the app's process starts. */
    private fun startProviders() {
        val app = ApplicationProvider.getApplicationContext<android.content.Context>()
        app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PROVIDERS).providers.orEmpty()
            .forEach { Robolectric.setupContentProvider(Class.forName(it.name).asSubclass(android.content.ContentProvider::class.java), it.authority) }
    }

    var activityForDebug: FragmentActivity? = null

    fun signOut() = ru.garnetix.common.data.database.DatabaseManager.getInstance().deleteAll()

    private val started = ArrayList<org.robolectric.android.controller.ActivityController<GarnetixActivity>>()

    fun startMain(intent: Intent = Intent(ApplicationProvider.getApplicationContext(), GarnetixActivity::class.java)): GarnetixActivity =
        Robolectric.buildActivity(GarnetixActivity::class.java, intent).setup().also { started += it }.get().also { activityForDebug = it; idle() }

    /** Every started activity is paused and stopped, as when the user leaves the app; the process lifecycle follows. */
    fun toBackground() {
        started.forEach { it.pause().stop() }
        idle(1000)
    }

    /** Runs the main looper while the IO threads answer. */
    fun idle(ms: Long = 1500) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Idles until [find] gives a value (at most 15 s). */
    fun <T : Any> await(find: () -> T?): T {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            runCatching(find).getOrNull()?.let { return it }
            idle(100)
        }
        return find() ?: error("never came; shown: " + (activityForDebug?.let { a -> fragments(a).filter { it.isResumed }.map { it.javaClass.simpleName } + texts(a) }))
    }

    /** Every fragment shown, depth first. */
    fun fragments(activity: FragmentActivity): List<Fragment> {
        fun walk(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap(::walk)
        return activity.supportFragmentManager.fragments.flatMap(::walk)
    }

    inline fun <reified T : Fragment> shown(activity: FragmentActivity): T? =
        fragments(activity).filterIsInstance<T>().lastOrNull { it.isResumed }

    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** A GET on the stand-in as the signed-in user: the body. */
    fun get(path: String): String =
        java.net.URL("${StandIn.server.baseUrl()}$path${if ('?' in path) '&' else '?'}token=demo-token").readText()

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)
}

/** Opens a bottom tab of the main activity. */
fun GarnetixActivity.openTab(id: Int) {
    findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(ru.garnetix.R.id.bottomNavigation).findViewById<View>(id).tap()
    MainSteps.idle(500)
}

/** Clicks the first row of the first list in [fragment]'s view. */
fun clickFirstRow(fragment: Fragment) {
    fun list(v: View): androidx.recyclerview.widget.RecyclerView? = v as? androidx.recyclerview.widget.RecyclerView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }
    MainSteps.await { list(fragment.requireView())?.getChildAt(0) }.tap()
    MainSteps.idle(500)
}

fun back(activity: Activity) {
    @Suppress("DEPRECATION") activity.onBackPressed()
    MainSteps.idle(500)
}
