/*
 * Books a group class from the page of company 3, with SignedInSteps signing in before and
 * cleaning up after. The company page is opened inside the navigation fragment, and group classes
 * are picked from the booking dialog. Sessions are narrowed by the Evening, Weekend and single-day
 * filters, and two places are booked on the coming Sunday's evening session. The server's bookings
 * list is then checked and the booking is added to the calendar. Each step waits for the screen or
 * text the next step needs, so the steps only work in this order.
 */
package ru.garnetix.jobs

import android.content.Intent
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.jobs.SignedInLaunch.shown
import ru.garnetix.jobs.SignedInSteps.app
import ru.garnetix.jobs.SignedInSteps.waitFor
import ru.garnetix.legacy.fragment.groupService.groupServices.GroupServicesFragment
import ru.garnetix.module.navigation.NavigationFragment
import ru.garnetix.R
import org.robolectric.shadows.ShadowDialog
import ru.garnetix.module.company.CompanyContainer
import android.Manifest
import android.view.View
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.jobs.SignedInSteps.api
import ru.garnetix.legacy.dialog.GoToEntryDialog
import ru.garnetix.legacy.fragment.groupService.confirmGroupServiceEntry.ConfirmGroupServiceEntryFragment
import ru.garnetix.legacy.fragment.groupService.groupServiceItem.GroupServiceFragment
import ru.garnetix.legacy.fragment.groupService.entryTime.GroupServiceEntryTimeFragment

/** From the company page's booking choices, a group class: filters, a session, places, confirm, calendar. */
@RunWith(RobolectricTestRunner::class)
class GroupClassTest {
    @Before
    fun signIn() = SignedInSteps.signIn()

    @After
    fun cleanUp() = SignedInSteps.cleanUp()

    @Test
    fun aGroupClassIsBookedFromTheCompanyPage() {
        // Starts the main activity directly from an intent rather than through the launcher.
        val activity = SignedInSteps.start<GarnetixActivity>(Intent(app, GarnetixActivity::class.java))
        val navigation = waitFor("tabs") { activity.shown(NavigationFragment::class.java) }
        // Opens the company page by replacing the navigation's fragment, skipping the catalog.
        navigation.replaceFragment(CompanyContainer.newInstance(3, "Calm Body Studio"))
        val root = activity.window.decorView
        // The company page's book button offers the group choice.
        val book = waitFor("company page") { activity.shown(CompanyContainer::class.java)?.let { root.findViewById<View>(R.id.record_button) } }
        // The page's group class row shows the class's master.
        val masters = waitFor("the group class's masters") { root.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvWorkers)?.takeIf { it.isShown } }
        // The group class row lists exactly one master.
        assertEquals(1, masters.adapter!!.itemCount)
        // The book button is scrolled into view in the page layout, then tapped.
        book.draggedIntoWindow(root.findViewById(R.id.company_layout)).tap()
        // The booking choices come up as a dialog, and the group services entry of the latest
        // showing dialog is tapped.
        waitFor("booking choices") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.groupServices) }.tap()
        waitFor("group classes") { activity.shown(GroupServicesFragment::class.java) }
        waitFor("the class") { findText(root, "Morning yoga") }

        // The class page, then its sessions.
        activity.clickText("Morning yoga")
        // Tapping the class name opens the class page, whose description is awaited next.
        waitFor("class page") { activity.shown(GroupServiceFragment::class.java) }
        waitFor("class details") { findText(root, "A gentle flow for all levels.") }
        activity.clickId(R.id.btn_record)
        waitFor("sessions") { activity.shown(GroupServiceEntryTimeFragment::class.java) }
        // On the sessions screen the button reads Continue.
        assertEquals("Continue", root.findViewById<android.widget.TextView>(R.id.btn_continue).text.toString())
        waitFor("morning and evening sessions") { findText(root, "08:00 - 09:00") }

        // Evening only: the server sends the evening sessions alone.
        activity.clickText("Evening")
        // The filter has taken effect when the morning time is gone and the evening time is shown.
        // takeIf turns false into null so waitFor keeps trying.
        waitFor("evening sessions only") { (findText(root, "08:00 - 09:00") == null && findText(root, "18:30 - 19:30") != null).takeIf { it } }
        // Weekend too: the first day offered is a Saturday or Sunday.
        activity.clickText("Weekend")
        // Weekend is applied once no "Mon" text remains and the evening session is still listed.
        waitFor("weekend days only") { (findText(root, "Mon") == null && findText(root, "18:30 - 19:30") != null).takeIf { it } }

        // One day: the coming Sunday's evening session alone.
        val sunday = LocalDate.now().plusDays(1).with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY))
        // Taps the day number of the Sunday after today. plusDays(1) before nextOrSame rules today
        // out: on a Saturday it gives the next day, and on a Sunday the Sunday a week later.
        activity.clickText(sunday.dayOfMonth.toString())
        // Exactly one shown evening session means the list is down to that single day.
        waitFor("that day's session") { (allSessions(root) == 1).takeIf { it } }

        // The session, two places, confirm.
        activity.clickText("18:30 - 19:30")
        activity.clickId(R.id.btn_continue)
        // The places screen starts at one place.
        waitFor("places") { activity.shown(ConfirmGroupServiceEntryFragment::class.java)?.let { findText(root, "1") } }
        // The studio has no warning, so no warning card.
        assertEquals(View.GONE, root.findViewById<View>(R.id.card_warning).visibility)
        // Plus raises the count to two.
        root.findViewById<View>(R.id.btnPlus).tap()
        waitFor("two places") { findText(root, "2") }
        activity.clickId(R.id.btn_continue)
        // Booking is done when GoToEntryDialog appears among the activity's fragments.
        val done = waitFor("booked") { activity.supportFragmentManager.fragments.firstOrNull { it is GoToEntryDialog } as GoToEntryDialog? }
        // Reads the user's upcoming bookings from the API's first page of up to 20.
        val mine = api("user/bookings?past=0&limit=20&offset=0").getAsJsonObject("data").getAsJsonArray("list").map { it.asJsonObject }
        // Two places give two bookings of this class at 18:30.
        assertEquals(2, mine.count { it.getAsJsonArray("services")[0].asJsonObject["name"].asString == "Morning yoga" && it["time"].asString.endsWith("18:30:00") })
        // The group booking's date, the first ten characters of its time, must be that Sunday.
        assertEquals(sunday, LocalDate.parse(mine.first { it["type"].asString == "group" }["time"].asString.substring(0, 10)))

        // Add to calendar.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        // Calendar permissions and an account name are set first, so the add-to-calendar step has
        // both.
        RepositoryImpl.instance.accountName = "demo@example.com"
        done.dialog!!.findViewById<View>(R.id.btn_add_event_to_calendar).tap()
        // Success shows the dialog with the EntryAddedToCalendarDialog tag.
        waitFor("added to calendar") { activity.supportFragmentManager.findFragmentByTag("EntryAddedToCalendarDialog") }
    }

    /**
     * Counts, over the whole view tree, the shown TextViews whose text is exactly the evening
     * session: 1 for a matching view plus the sum over a group's children.
     */
    private fun allSessions(v: View): Int = (if (v is android.widget.TextView && v.isShown && v.text.toString() == "18:30 - 19:30") 1 else 0) +
        (if (v is android.view.ViewGroup) (0 until v.childCount).sumOf { allSessions(v.getChildAt(it)) } else 0)
}
