package ru.garnetix.jobs

import android.app.Activity
import android.content.Intent
import android.view.View
import org.robolectric.shadows.ShadowPopupMenu
import ru.garnetix.module.company.CompanyContainer
import ru.garnetix.module.navigation.more.chat.ChatContainer
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.viewpager.widget.ViewPager
import org.junit.Rule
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
import org.robolectric.shadows.ShadowDialog
import ru.garnetix.R
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.jobs.SignedInLaunch.shown
import ru.garnetix.jobs.SignedInSteps.api
import ru.garnetix.jobs.SignedInSteps.app
import ru.garnetix.jobs.SignedInSteps.waitFor
import ru.garnetix.module.navigation.entry.FutureEntries

/** The entries tab lists my visits; a booking is called, opened, chatted, moved and cancelled (rules first); past visits are hidden, repeated and cleared. */
@RunWith(RobolectricTestRunner::class)
class MyAppointmentsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun signIn() = SignedInSteps.signIn()

    @After
    fun cleanUp() = SignedInSteps.cleanUp()

    @Test
    fun myVisitsAreListedMovedCancelledRepeatedHiddenAndCleared() {
        // A Manicure at Velvet Nails, which takes a prepayment: the visit is booked and prepaid (Sundays are its day off).
        val day = generateSequence(LocalDate.now().plusDays(2)) { it.plusDays(1) }.first { it.dayOfWeek != java.time.DayOfWeek.SUNDAY }
        val id = SignedInSteps.book(day.toString(), "11:00", master = 201, service = 21, company = 2)
        assertTrue(booking(id)["prepaid"].asBoolean)
        val activity = SignedInSteps.start<GarnetixActivity>(Intent(app, GarnetixActivity::class.java))
        val root = activity.window.decorView
        waitFor("tabs") { root.findViewById<android.view.View>(R.id.nav_entries) }
        activity.clickId(R.id.nav_entries)
        waitFor("upcoming list") { activity.shown(FutureEntries::class.java) }
        waitFor("the booking") { findText(root, "Manicure") }
        waitFor("the past visit") { findText(root, "Women's haircut") }
        assertTrue(upcoming().contains(id))

        // Call the salon: the dialer opens with its number.
        row(root, "Manicure").findViewById<View>(R.id.tvContact).tap()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.phone, 0)
        waitFor("call question") { shownDialog()?.findViewById<View>(R.id.positive_button) }.tap()
        assertEquals("tel:+12175550102", shadowOf(activity).nextStartedActivity.data.toString())

        // Open the salon's page, then come back.
        row(root, "Manicure").findViewById<View>(R.id.tvCompany).tap()
        waitFor("company page") { activity.shown(CompanyContainer::class.java) }
        @Suppress("DEPRECATION") activity.onBackPressed()
        waitFor("back to the list") { activity.shown(FutureEntries::class.java)?.let { findText(root, "Manicure") } }

        // Chat with the salon, then come back.
        row(root, "Manicure").findViewById<View>(R.id.tvContact).tap()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.chat, 0)
        waitFor("chat") { activity.shown(ChatContainer::class.java) }
        @Suppress("DEPRECATION") activity.onBackPressed()
        waitFor("back to the list") { activity.shown(FutureEntries::class.java)?.let { findText(root, "Manicure") } }

        // The cancel terms of the booking, loaded from the server.
        row(root, "Manicure").findViewById<View>(R.id.btnConditions).tap()
        waitFor("cancel terms") { shownDialog()?.let { findText(it, "Terms of Velvet Nails") } }
        ShadowDialog.getLatestDialog().dismiss()

        // Move: the rules come first, then the master's free times; the prepaid visit asks for no second payment (no Pay,
        // record_button shown), keeps its id and takes the new time.
        row(root, "Manicure").findViewById<View>(R.id.tvMove).tap()
        waitFor("rules first") { shownDialog()?.findViewById<View>(R.id.btnChangeAppointment)?.takeIf { it.isShown } }.tap()
        val started = waitFor("move screen") { shadowOf(activity).nextStartedActivityForResult }
        assertEquals(1220, started.requestCode)
        val move = SignedInSteps.start<EntryActivity>(started.intent)
        val newTime = AmPmUtils.convertFromAmPm(pickTime(move))
        waitFor("move question") { shownDialog()?.findViewById<View>(R.id.move_button) }.tap()
        waitFor("summary") { move.shown(SuperEntrySummary::class.java) }
        move.clickId(R.id.record_button)
        waitFor("moved") { move.isFinishing.takeIf { it } }
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(move).resultIntent)
        waitFor("the moved visit offered") { activity.supportFragmentManager.fragments.firstOrNull { it is GoToEntryDialog } }
        assertEquals("The appointment has been moved", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        val moved = booking(id)
        assertTrue(moved["time"].asString.contains(" $newTime:"))

        // Cancel: the rules come first, then the question.
        activity.clickText("Cancel")
        waitFor("rules first") { shownDialog()?.findViewById<View>(R.id.btnChangeAppointment)?.takeIf { it.isShown } }.tap()
        val dialog = waitFor("cancel question") { shownDialog()?.findViewById<View>(R.id.positive_button) }
        assertTrue(findText(shownDialog()!!, Regex("Cancel your appointment at Velvet Nails on .+\\?")) != null)
        dialog.tap()
        waitFor("cancelled on the server") { (id !in upcoming()).takeIf { it } }
        waitFor("gone from the list") { (findText(root, "Manicure") == null).takeIf { it } }

        // Past visits: hide one.
        // Without drawing, a smooth page change never ends under Robolectric: the page goes straight into place.
        root.findViewById<ViewPager>(R.id.pager).setCurrentItem(1, false)
        SignedInSteps.idle()
        row(root, "Relax massage").findViewById<View>(R.id.tvCancel).tap()
        waitFor("hide question") { shownDialog()?.findViewById<View>(R.id.positive_button) }.tap()
        waitFor("hidden") { (findText(root, "Relax massage") == null).takeIf { it } }
        assertEquals(listOf("Women's haircut"), past())

        // Repeat the other: its price went up since the visit, so the new terms come first.
        row(root, "Women's haircut").findViewById<View>(R.id.tvRetry).tap()
        waitFor("new terms") { all(activity.supportFragmentManager).firstOrNull { it.startsWith("MatchBottomDialog") } }
        compose.waitUntil(15_000) { compose.onAllNodes(hasText("ontinue", substring = true) and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText("ontinue", substring = true) and hasClickAction()).performClick()
        val retry = waitFor("repeat screen") { shadowOf(activity).nextStartedActivityForResult }
        assertEquals(12, retry.intent.getIntExtra("create_mode", 0))
        val again = SignedInSteps.start<EntryActivity>(retry.intent)
        pickTime(again)
        waitFor("summary") { again.shown(SuperEntrySummary::class.java) }
        again.clickId(R.id.record_button)
        waitFor("booked again") { again.isFinishing.takeIf { it } }
        val repeated = booking(upcoming().single())
        assertEquals("Women's haircut", repeated.getAsJsonArray("services")[0].asJsonObject["name"].asString)
        assertEquals(45.0, repeated["price"].asDouble, 0.0)

        // Clear the archive from the past page's menu.
        assertTrue(activity.toolbar!!.menu.findItem(R.id.archive_clear).isVisible)
        activity.toolbar!!.menu.performIdentifierAction(R.id.archive_clear, 0)
        SignedInSteps.idle()
        waitFor("clear question") { shownDialog()?.findViewById<View>(R.id.positive_button) }.tap()
        waitFor("archive cleared") { (findText(root, "Women's haircut") == null && past().isEmpty()).takeIf { it } }
    }

    /** Clicks the first free time of the schedule step (and the first time of its list, when its tile holds several); returns the time. */
    private fun pickTime(activity: EntryActivity): String {
        val slot = waitFor("free times") { findText(activity.window.decorView, TIME) }
        generateSequence(slot as View) { it.parent as? View }.first { it.hasOnClickListeners() }.tap()
        SignedInSteps.idle()
        val group = shownTimeList()?.let { findText(it, TIME) }
        group?.let { shownDialog()!!.clickText(it.text.toString()) }
        return (group ?: slot).text.toString()
    }

    private fun past(): List<String> = api("user/bookings?past=1&limit=20&offset=0").getAsJsonObject("data").getAsJsonArray("list")
        .map { it.asJsonObject.getAsJsonArray("services")[0].asJsonObject["name"].asString }

    private fun all(fm: androidx.fragment.app.FragmentManager): List<String> = fm.fragments.flatMap { listOf(it.javaClass.simpleName + ":" + it.lifecycle.currentState) + all(it.childFragmentManager) }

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
