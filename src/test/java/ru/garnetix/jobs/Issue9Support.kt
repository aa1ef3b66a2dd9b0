package ru.garnetix.jobs

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.garnetix.StandIn
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.data.preferences.PreferencesImpl
import ru.garnetix.common.entity.User
import ru.garnetix.common.entity.retrofit.response.UserResponse

/** Starting the program as README's Start does, following its activities, and asking the stand-in. */
object Issue9 {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** Points the app at the stand-in with settings cleared (the preferences singleton outlives a test). */
    fun pointAtStandIn() {
        (PreferencesImpl::class.java.getDeclaredField("mPrefs").apply { isAccessible = true }
            .get(PreferencesImpl.getInstance()) as SharedPreferences).edit().clear().commit()
        StandIn.pointAppAtIt()
        PreferencesImpl.getInstance().setDns(StandIn.host)
    }

    fun signIn() = with(PreferencesImpl.getInstance()) {
        setUserResponse(UserResponse(ApiError(), User(id = 1, name = "Demo User", number = "12175550000", token = "demo-token")))
        setStarted(true)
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

    fun nextStarted(): Intent {
        var next: Intent? = null
        waitFor("an activity to start") { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Idles the main looper while IO threads work, until [done] holds. */
    fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            idle(); Thread.sleep(20)
        }
    }

    fun <T> FragmentActivity.fragment(type: Class<T>): T? =
        supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance(type).firstOrNull()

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
