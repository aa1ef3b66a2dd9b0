package ru.garnetix.jobs

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import ru.garnetix.activity.EntryActivity
import ru.garnetix.common.utils.AmPmUtils
import ru.garnetix.legacy.dialog.GoToEntryDialog
import ru.garnetix.module.multientry.summary.SuperEntrySummary
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ru.garnetix.R
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.jobs.Issue11Support.api
import ru.garnetix.jobs.Issue11Support.app
import ru.garnetix.jobs.Issue11Support.shown
import ru.garnetix.jobs.Issue11Support.waitFor
import ru.garnetix.module.navigation.entry.FutureEntries

/** J10: the entries tab lists the upcoming booking and the past visit from the server; cancel removes the booking. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class MyAppointmentsTest {
    @Before
    fun signIn() = Issue11Support.signIn()

    @After
    fun cleanUp() = Issue11Support.cleanUp()

    @Test
    fun theEntriesTabListsMyVisitsAndCancelsOne() {
        val id = Issue11Support.book(LocalDate.now().plusDays(2).toString(), "11:00")
        val activity = Issue11Support.start<GarnetixActivity>(Intent(app, GarnetixActivity::class.java))
        val root = activity.window.decorView
        waitFor("tabs") { root.findViewById<android.view.View>(R.id.nav_entries) }
        activity.clickId(R.id.nav_entries)
        waitFor("upcoming list") { activity.shown(FutureEntries::class.java) }
        waitFor("the booking") { findText(root, "Men's haircut") }
        waitFor("the past visit") { findText(root, "Women's haircut") }
        assertTrue(upcoming().contains(id))

        // The cancel terms of the booking, loaded from the server.
        row(root, "Men's haircut").findViewById<View>(R.id.btnConditions).performClick()
        waitFor("cancel terms") { shownDialog()?.let { findText(it, "Terms of Garnet Hair Studio") } }
        ShadowDialog.getLatestDialog().dismiss()

        // Move: the rules come first, then the master's free times; the booking keeps its id and takes the new time.
        row(root, "Men's haircut").findViewById<View>(R.id.tvMove).performClick()
        waitFor("rules first") { shownDialog()?.findViewById<View>(R.id.btnChangeAppointment)?.takeIf { it.isShown } }.performClick()
        val started = waitFor("move screen") { shadowOf(activity).nextStartedActivityForResult }
        assertEquals(1220, started.requestCode)
        val move = Issue11Support.start<EntryActivity>(started.intent)
        val slot = waitFor("free times") { findText(move.window.decorView, TIME) }
        generateSequence(slot as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        Issue11Support.idle()
        val group = shownDialog()?.takeIf { it.findViewById<View>(R.id.move_button) == null }?.let { findText(it, TIME) }
        val newTime = AmPmUtils.convertFromAmPm((group ?: slot).text.toString())
        group?.let { shownDialog()!!.clickText(it.text.toString()) }
        waitFor("move question") { shownDialog()?.findViewById<View>(R.id.move_button) }.performClick()
        waitFor("summary") { move.shown(SuperEntrySummary::class.java) }
        move.clickId(R.id.record_button)
        waitFor("moved") { move.isFinishing.takeIf { it } }
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(move).resultIntent)
        waitFor("the moved visit offered") { activity.supportFragmentManager.fragments.firstOrNull { it is GoToEntryDialog } }
        val moved = booking(id)
        assertTrue(moved["time"].asString.contains(" $newTime:"))

        // Cancel: the rules come first, then the question.
        activity.clickText("Cancel")
        waitFor("rules first") { shownDialog()?.findViewById<View>(R.id.btnChangeAppointment)?.takeIf { it.isShown } }.performClick()
        val dialog = waitFor("cancel question") { shownDialog()?.findViewById<View>(R.id.positive_button) }
        dialog.performClick()
        waitFor("cancelled on the server") { (id !in upcoming()).takeIf { it } }
        waitFor("gone from the list") { (findText(root, "Men's haircut") == null).takeIf { it } }
    }

    private fun shownDialog(): View? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView

    /** The list row showing [text]. */
    private fun row(root: View, text: String): View =
        generateSequence(findText(root, text)!!) { it.parent as? View }.first { it.parent is RecyclerView }

    private fun booking(id: Long): JsonObject = api("user/record?id=$id", "legacy").getAsJsonObject("data")

    private fun upcoming(): List<Long> =
        api("user/bookings?past=0&limit=20&offset=0").getAsJsonObject("data").getAsJsonArray("list").map { it.asJsonObject["id"].asLong }

    private companion object {
        val TIME = Regex("\\d{1,2}:\\d\\d( [AP]M)?")
    }
}
