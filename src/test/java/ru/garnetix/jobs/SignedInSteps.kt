package ru.garnetix.jobs

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URL
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.garnetix.StandIn
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.data.preferences.PreferencesImpl
import ru.garnetix.common.entity.User
import ru.garnetix.common.entity.retrofit.response.UserResponse

/** Steps of the job tests: a signed-in user against the stand-in, waiting for screens; a booking made on the stand-in. */
object SignedInSteps {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    var current: Activity? = null

    fun signIn() {
        StandIn.pointAppAtIt()
        with(PreferencesImpl.getInstance()) {
            setDns(StandIn.host)
            setUserResponse(UserResponse(ApiError(), User(id = 1, name = "Demo User", number = "12175550000", token = "demo-token")))
            setStarted(true)
        }
    }

    /** The database outlives a test in the sandbox; the user the app saved there is removed. */
    fun cleanUp() = ru.garnetix.common.data.database.DatabaseManager.getInstance().deleteAll()

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> start(intent: Intent): T {
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get().also { current = it; idle() }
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
        error("not reached: $what; shown: " + current?.let { texts(it.window.decorView) })
    }

    /** Books [service] with [master] of [company] at [date] [time] straight on the stand-in, paying its prepayment if asked; returns the booking id. */
    fun book(date: String, time: String, master: Int = 101, service: Int = 12, company: Int = 1): Long {
        val slot = "company=$company&date=$date&time=$time&" + java.net.URLEncoder.encode("masters[0][$master][$service]", "UTF-8") + "="
        val data = api("record/reservation?$slot").getAsJsonObject("data")
        val id = data.getAsJsonArray("record")[0].asLong
        data["acquiringV2"]?.let { URL(it.asString + "/success").readText() }
        api("record/multi_reservation_confirm?company=$company&" + java.net.URLEncoder.encode("records[$id]", "UTF-8") + "=$id", "legacy")
        return id
    }

    /** GET on the stand-in's api as the signed-in user; returns the `data` member. */
    fun api(path: String, area: String = "api"): JsonObject {
        val sep = if ('?' in path) '&' else '?'
        val text = URL("${StandIn.server.baseUrl()}$area/$path${sep}token=demo-token").readText()
        return JsonParser.parseString(text).asJsonObject
    }
}

/** Clicks the view showing [text] (or its nearest clickable parent) in the activity's window. */
fun Activity.clickText(text: String) = window.decorView.clickText(Regex.fromLiteral(text))

fun Activity.clickText(text: Regex) = window.decorView.clickText(text)

fun android.view.View.clickText(text: String) = clickText(Regex.fromLiteral(text))

fun android.view.View.clickText(text: Regex) {
    val view: android.view.View = findText(this, text) ?: error("no view shows \"$text\"")
    var v: android.view.View = view
    while (!v.hasOnClickListeners() && v.parent is android.view.View) v = v.parent as android.view.View
    v.tap()
    SignedInSteps.idle()
}

/** Taps this view as a user can: it must be shown, have a width and a height, lie inside the window and show its word or image (its own or a child's). */
fun android.view.View.tap() {
    val name = runCatching { resources.getResourceEntryName(id) }.getOrDefault(javaClass.simpleName)
    val end = System.currentTimeMillis() + 5_000 // a picture may still be loading
    while (!showsWordOrImage(this) && System.currentTimeMillis() < end) { SignedInSteps.idle(); Thread.sleep(20) }
    check(isShown && width > 0 && height > 0) { "nobody can see $name: shown=$isShown, ${width}x$height" }
    check(showsWordOrImage(this)) { "$name shows no word or image" }
    check(getGlobalVisibleRect(android.graphics.Rect())) { val at = IntArray(2).also { getLocationInWindow(it) }; "$name lies outside the window at ${at[0]},${at[1]}" }
    performClick()
}

/** Drags a finger over this view from its middle by [dy] px (negative: up, to see what lies below) and [dx] px (negative: left), as a user scrolls; it rests before lifting, so nothing flings. */
fun android.view.View.drag(dy: Int, dx: Int = 0) {
    val at = IntArray(2).also { getLocationInWindow(it) }
    val (x, y, t) = Triple(at[0] + width / 2f, at[1] + height / 2f, android.os.SystemClock.uptimeMillis())
    fun send(action: Int, step: Int, time: Long = t + 20L * step) = rootView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, time, action, x + dx * step / 10f, y + dy * step / 10f, 0))
    send(android.view.MotionEvent.ACTION_DOWN, 0)
    for (step in 1..10) send(android.view.MotionEvent.ACTION_MOVE, step)
    send(android.view.MotionEvent.ACTION_MOVE, 10, t + 600)
    send(android.view.MotionEvent.ACTION_UP, 10, t + 600)
    SignedInSteps.idle(500)
}

/** The shown list of a time tile's start times (its TimeDialog), or null. */
fun shownTimeList(): android.view.View? =
    (org.robolectric.shadows.ShadowDialog.getLatestDialog() as? ru.garnetix.common.view.time.TimeDialog)?.takeIf { it.isShowing }?.window?.decorView

/** Drags [scroller] up, as a user scrolls, until this view lies in the window; gives this view. */
fun android.view.View.draggedIntoWindow(scroller: android.view.View): android.view.View =
    SignedInSteps.waitFor("a view in the window") { takeIf { it.isShown && it.getGlobalVisibleRect(android.graphics.Rect()) } ?: null.also { scroller.drag(-600) } }

private fun showsWordOrImage(v: android.view.View): Boolean = v.isShown && v.width > 0 && v.height > 0 && when (v) {
    is android.widget.TextView -> !v.text.isNullOrBlank() || !v.hint.isNullOrBlank() || v.compoundDrawables.any { it != null }
    is android.widget.ImageView -> v.drawable != null
    is androidx.compose.ui.platform.AbstractComposeView -> true
    is android.view.ViewGroup -> (0 until v.childCount).any { showsWordOrImage(v.getChildAt(it)) }
    else -> false
}

fun findText(v: android.view.View, text: String): android.view.View? = findText(v, Regex.fromLiteral(text))

fun findText(v: android.view.View, text: Regex): android.widget.TextView? {
    if (v is android.widget.TextView && text.matches(v.text?.toString() ?: "") && v.isShown) return v
    if (v is android.view.ViewGroup) for (i in 0 until v.childCount) findText(v.getChildAt(i), text)?.let { return it }
    return null
}

/** Clicks the shown view with [id] in the activity's window. */
fun Activity.clickId(id: Int) {
    val v = window.decorView.findViewById<android.view.View>(id) ?: error("no view with id $id")
    v.tap()
    SignedInSteps.idle()
}

fun texts(v: android.view.View, out: MutableList<String> = mutableListOf()): List<String> {
    if (v is android.widget.TextView && v.isShown) out += v.text.toString()
    if (v is android.view.ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
    return out
}

fun tree(v: android.view.View, d: String = ""): String {
    val self = "$d${v.javaClass.simpleName} ${runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()} vis=${v.visibility} ${v.width}x${v.height}" +
        (if (v is android.widget.TextView) " '${v.text}'" else "") + "\n"
    return self + if (v is android.view.ViewGroup) (0 until v.childCount).joinToString("") { tree(v.getChildAt(it), "$d  ") } else ""
}
