package ru.garnetix.jobs

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import com.facebook.FacebookSdk
import com.facebook.internal.FacebookInitProvider
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.garnetix.StandIn
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.data.database.DatabaseManager
import ru.garnetix.common.data.preferences.PreferencesImpl
import ru.garnetix.common.entity.User
import ru.garnetix.common.entity.retrofit.response.UserResponse

/** Starting the program as README's Start does, following its activities, and asking the stand-in. */
object LaunchSteps {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    /**
     * Points the app at the stand-in with settings cleared (the preferences singleton outlives a test),
     * and starts the Facebook SDK's init provider as the platform does (Robolectric starts no providers).
     */
    fun pointAtStandIn() {
        (PreferencesImpl::class.java.getDeclaredField("mPrefs").apply { isAccessible = true }
            .get(PreferencesImpl.getInstance()) as SharedPreferences).edit().clear().commit()
        StandIn.pointAppAtIt()
        if (!FacebookSdk.isInitialized()) Robolectric.setupContentProvider(FacebookInitProvider::class.java)
        PreferencesImpl.getInstance().setDns(StandIn.host)
    }

    /** Empties the app's user table, which (like the preferences) outlives a test. */
    fun cleanUp() {
        idle(300)
        DatabaseManager.getInstance().deleteUser()
    }

    fun signIn(id: Int = 1, number: String = "12175550000", token: String = "demo-token") = with(PreferencesImpl.getInstance()) {
        setUserResponse(UserResponse(ApiError(), User(id = id, name = "Demo User", number = number, token = token)))
        setStarted(true)
    }

    /** Registers [number] on the stand-in through its phone-check page and key; returns the user's id and token. */
    fun newUser(number: String, password: String): Pair<Int, String> {
        val key = Regex("key_token=([^\"&]+)").find(http("owner/view/check/number/?number=$number&type=registration"))!!.groupValues[1]
        val json = http("auth/user/create", "number=$number&name=Test+Client&email=&password=$password&key_token=$key")
        return Regex("\"id\":(\\d+)").find(json)!!.groupValues[1].toInt() to Regex("\"token\":\"([^\"]+)\"").find(json)!!.groupValues[1]
    }

    /** Starts the launcher and returns the activity it opens next, started. */
    fun launch(): Activity {
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        return start(nextStarted())
    }

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get().also { idle(300) }
    }

    /** The next activity the app started (system requests such as permission prompts are skipped). */
    fun nextStarted(): Intent {
        var next: Intent? = null
        waitFor("an activity to start") { shadowOf(app).nextStartedActivity?.also { next = it }?.component != null }
        return next!!
    }

    /** The intent inside the next chooser the app opened. */
    fun nextChooser(): Intent {
        var next: Intent? = null
        waitFor("a chooser") { shadowOf(app).nextStartedActivity?.also { next = it }?.action == Intent.ACTION_CHOOSER }
        @Suppress("DEPRECATION")
        return next!!.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the crop screen that [activity] asked for and hands its own result back to [activity]. */
    fun crop(activity: Activity) {
        val asked = shadowOf(activity).nextStartedActivityForResult
        check(asked.requestCode == UCrop.REQUEST_CROP) { asked.intent.toString() }
        val screen = Robolectric.buildActivity(UCropActivity::class.java, asked.intent).setup().get()
        waitFor("the crop screen's result") { screen.isFinishing }
        val result = shadowOf(screen).resultIntent
        check(shadowOf(screen).resultCode == Activity.RESULT_OK) { "crop failed: ${UCrop.getError(result)}" }
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, result)
    }

    /** Idles the main looper, [step] ms a turn, while IO threads work, until [done] holds. */
    fun waitFor(what: String, step: Long = 100, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            idle(step); Thread.sleep(20)
        }
    }

    fun <T> FragmentActivity.fragment(type: Class<T>): T? = find(supportFragmentManager.fragments, type)

    private fun <T> find(fragments: List<Fragment>, type: Class<T>): T? =
        fragments.filterIsInstance(type).firstOrNull() ?: fragments.firstNotNullOfOrNull { find(it.childFragmentManager.fragments, type) }

    /** Lays out [list] and clicks the row that shows [text]. */
    fun clickRow(list: RecyclerView, text: String) {
        row(list, text).tap()
        idle(300)
    }

    /** Lays out [list] until a row shows [text]; returns that row. */
    fun row(list: RecyclerView, text: String): View {
        var row: View? = null
        waitFor("a row '$text'") {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { shows(it, text) }
            row != null
        }
        return row!!
    }

    private fun shows(view: View, text: String): Boolean = when (view) {
        is TextView -> view.text.toString() == text
        is ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it), text) }
        else -> false
    }

    /** True when [text] is on a screen, a dialog or the latest toast of [activity]. */
    fun showsText(activity: Activity, text: String): Boolean =
        shows(activity.window.decorView, text) || ShadowToast.getTextOfLatestToast()?.toString() == text ||
            ShadowDialog.getShownDialogs().any { it.isShowing && shows(it.window!!.decorView, text) }

    /** Plays the browser for a WebView the app loaded: fetches the page and hands its link with key_token to the app's client. */
    fun followKeyLink(web: WebView) {
        val page = URL(shadowOf(web).lastLoadedUrl).readText()
        val link = Regex("href=\"([^\"]*key_token[^\"]*)\"").find(page)!!.groupValues[1].replace("&amp;", "&")
        shadowOf(web).webViewClient.shouldInterceptRequest(web, request(link))
    }

    /** The request a WebView hands its client when a page goes to [link]. */
    fun request(link: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(link)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** A call to the stand-in's HTTP API (form body when [form] is given); returns the JSON text. */
    fun http(path: String, form: String? = null): String {
        val c = URL(StandIn.server.baseUrl() + path).openConnection() as HttpURLConnection
        if (form != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(form.toByteArray()) }
        }
        return (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().use { it.readText() }
    }
}
