/*
 * Each test seeds preferences, starts the launcher activity, then starts the activity LaunchSteps
 * reports next and polls until a test-specific readiness check holds. The @Before step must run
 * first so the network clients and stored DNS point at StandIn's server before any activity is
 * created. Screens are measured, laid out and drawn to PNG after each stage.
 */
package ru.garnetix

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.activity.LoginActivity
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.data.preferences.PreferencesImpl
import ru.garnetix.common.entity.User
import ru.garnetix.common.entity.retrofit.response.UserResponse
import ru.garnetix.jobs.LaunchSteps
import ru.garnetix.jobs.SignedInLaunch

/**
 * The program's start: the manifest's launcher against the server stand-in, following each
 * activity it opens; a screenshot of every screen reached goes to target/start/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramStartTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun pointAtTheStandIn() {
        StandIn.pointAppAtIt()
        // Saves the same host:port that pointAppAtIt gave Api, so preferences and Api name one
        // server.
        PreferencesImpl.getInstance().setDns(StandIn.host)
    }

    @Test
    fun aFirstRunReachesTheLoginActivityWithTheCountryRowTheCitiesThenTheFooter() {
        PreferencesImpl.getInstance().setCheckedCountry("US") // as picked on the country list (FirstRunTest)
        // The login screen counts as ready once the cities list has at least one laid-out row. The
        // elvis binds tighter than >, so a missing list counts as 0.
        val login = startProgram("first-run") { it.findViewById<RecyclerView>(R.id.rvCities)?.childCount ?: 0 > 0 }
        assertEquals(LoginActivity::class.java, login.javaClass)
        // getLocationInWindow fills [x, y], so index 1 is the view's top edge in window
        // coordinates.
        val top = { id: Int -> IntArray(2).also(login.findViewById<View>(id)::getLocationInWindow)[1] }
        assertTrue(login.findViewById<View>(R.id.country_layout).height > 0)
        // Checks the vertical order: country row above the city list, and the city list above the
        // no-city footer.
        assertTrue(top(R.id.country_layout) < top(R.id.rvCities) && top(R.id.rvCities) < top(R.id.item_no_city))
    }

    @Test
    fun aSignedInUserReachesTheMainActivity() {
        // Written before startProgram, so the values are stored when the launcher activity is
        // created.
        with(PreferencesImpl.getInstance()) {
            setUserResponse(UserResponse(ApiError(), User(id = 1, name = "Demo User", number = "12175550000", token = "demo-token")))
            setStarted(true)
        }
        val main = startProgram("signed-in") { it.findViewById<BottomNavigationView>(R.id.bottomNavigation).menu.size() == 5 }
        assertEquals(GarnetixActivity::class.java, main.javaClass)
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // The menu titles, in order, must equal what SignedInLaunch.texts reports for the same
        // bar.
        assertEquals(tabs.menu.children.map { it.title.toString() }.toList(), SignedInLaunch.texts(tabs))
        // The bar's bottom edge (its window y plus its height) must not pass the decor view's
        // height, so the bar sits fully on screen.
        assertTrue(IntArray(2).also(tabs::getLocationInWindow)[1] + tabs.height <= main.window.decorView.height)
    }

    /** Starts the launcher, waits for the activity it opens, starts that one and waits until it is [ready]; returns it. */
    private fun startProgram(run: String, ready: (Activity) -> Boolean): Activity {
        // The !! fails the test if the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        screenshot(start(launch), "$run-1")
        // Robolectric does not start a requested activity by itself, so the intent the launcher
        // fired is built and started here.
        val next = start(LaunchSteps.nextStarted())
        LaunchSteps.waitFor("the $run screen") { ready(next) }
        screenshot(next, "$run-2")
        return next
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity {
        // The class comes from the intent's explicit component. An implicit intent fails at the
        // !!.
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup drives the activity through create, start, post-create and resume, and makes it
        // visible.
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        // Advances the main looper's clock by 500 ms and runs any tasks that fall due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        return activity
    }

    private fun screenshot(activity: Activity, name: String) {
        val view: View = activity.window.decorView
        val metrics = activity.resources.displayMetrics
        // The decor view is measured and laid out at the full display size before drawing, so it
        // has a size even if no layout pass has run yet.
        view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The relative path resolves against the test's working directory. mkdirs creates missing
        // folders, and a later run overwrites files that have the same name.
        File("target/start").mkdirs()
        File("target/start/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
