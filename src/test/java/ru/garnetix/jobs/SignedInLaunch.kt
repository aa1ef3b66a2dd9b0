package ru.garnetix.jobs

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URL
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.garnetix.StandIn
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.data.database.DatabaseManager
import ru.garnetix.common.data.preferences.PreferencesImpl
import ru.garnetix.common.entity.City
import ru.garnetix.common.entity.User
import ru.garnetix.common.entity.retrofit.response.UserResponse

/** Steps of the job tests: the seeded user signed in and the main activity started as the launcher does, waiting for screens. */
object SignedInLaunch {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** Signs the seeded user in (in the country and city the first run chose) against the stand-in and starts the main activity as the launcher does. */
    fun startSignedIn(): GarnetixActivity {
        StandIn.pointAppAtIt()
        with(PreferencesImpl.getInstance()) {
            setDns(StandIn.host)
            setUserResponse(UserResponse(ApiError(), User(id = 1, name = "Demo User", number = "12175550000", token = "demo-token")))
            setStarted(true)
            setCheckedCountry("US")
            setCity(City(1, "Springfield", 39.7817f, -89.6501f))
        }
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        start<Activity>(launch)
        val next = waitFor("the main activity") { shadowOf(app).nextStartedActivity }
        return start(next)
    }

    /** Forgets the signed-in user the app saved, so later tests start from a first run. */
    fun signOut() {
        DatabaseManager.getInstance().deleteAll()
        with(PreferencesImpl.getInstance()) {
            setUserResponse(null)
            setStarted(false)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> start(intent: Intent): T {
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Idles the main looper while IO threads work, until [get] gives a non-null value. */
    fun <T> waitFor(what: String, get: () -> T?): T {
        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline) {
            get()?.let { return it }
            idle()
            Thread.sleep(20)
        }
        error("not reached: $what")
    }

    /** The first resumed fragment of [type] anywhere in the activity's fragment tree. */
    fun <T : Fragment> FragmentActivity.shown(type: Class<T>): T? = find(supportFragmentManager, type)

    private fun <T : Fragment> find(fm: FragmentManager, type: Class<T>): T? {
        for (f in fm.fragments) {
            if (type.isInstance(f) && f.isResumed) return type.cast(f)
            find(f.childFragmentManager, type)?.let { return it }
        }
        return null
    }

    /** Texts of the shown text views under [view]. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Clicks the innermost clickable view under [view] that shows [text]; false when there is none. */
    fun clickText(view: View, text: String): Boolean {
        if (view is ViewGroup && (0 until view.childCount).any { clickText(view.getChildAt(it), text) }) return true
        if (!view.hasOnClickListeners() || texts(view).none { text in it }) return false
        view.tap()
        idle()
        return true
    }

    /** The merged semantics nodes of the Compose screens under [view]. */
    fun composeNodes(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        is ViewGroup -> (0 until view.childCount).flatMap { composeNodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The clickable Compose node under [view] that shows [text], or null. */
    fun clickableNode(view: View, text: String): SemanticsNode? = composeNodes(view).firstOrNull { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { text in it.text } && SemanticsActions.OnClick in node.config }

    /** Taps the Compose node under [view] that shows [text], as a click does; it must have a size and lie inside the window. */
    fun tapText(view: View, text: String) {
        val node = clickableNode(view, text) ?: error("no clickable node shows \"$text\"")
        val box = node.boundsInWindow
        check(box.width > 0 && box.height > 0 && box.bottom > 0 && box.top < view.rootView.height) { "nobody can see \"$text\" at $box" }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** GET on the stand-in as the signed-in user ([service] is api or legacy); returns the `data` member. */
    fun call(service: String, path: String): JsonObject {
        val sep = if ('?' in path) '&' else '?'
        val text = URL("${StandIn.server.baseUrl()}$service/$path${sep}token=demo-token").readText()
        return JsonParser.parseString(text).asJsonObject.getAsJsonObject("data")
    }

    /** The ids of the signed-in user's favourite companies, as the stand-in holds them. */
    fun favorites(): Set<Int> =
        call("legacy", "home/info").getAsJsonObject("blocks").getAsJsonArray("favorites").map { it.asJsonObject["id"].asInt }.toSet()

    /** Selects a tab of the bottom bar as a tap does. */
    fun GarnetixActivity.tab(id: Int) {
        findViewById<BottomNavigationView>(ru.garnetix.R.id.bottomNavigation).findViewById<View>(id).tap()
        idle()
    }
}
