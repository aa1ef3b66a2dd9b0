package ru.garnetix.jobs

import android.content.Intent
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

        activity.clickText("Cancel")
        val dialog = waitFor("cancel question") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        dialog.window!!.decorView.findViewById<android.view.View>(R.id.positive_button).performClick()
        waitFor("cancelled on the server") { (id !in upcoming()).takeIf { it } }
        waitFor("gone from the list") { (findText(root, "Men's haircut") == null).takeIf { it } }
    }

    private fun upcoming(): List<Long> =
        api("user/bookings?past=0&limit=20&offset=0").getAsJsonObject("data").getAsJsonArray("list").map { it.asJsonObject["id"].asLong }

}
