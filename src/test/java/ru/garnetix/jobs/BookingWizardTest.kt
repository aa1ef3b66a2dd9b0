/*
 * Runs the booking flow of EntryActivity end to end for a signed-in user, clicking texts and ids
 * and using waitFor at each step. Tests start EntryActivity with a company, plus create_mode 33 to
 * begin at the services step. They go through services, masters and a time slider to the summary
 * and confirm. Results are checked through api, which lists the user's bookings, and through
 * RepositoryImpl.apiGetTimeList for free times. A finished booking ends the activity with result
 * code 221, and two tests hand such a result to GarnetixActivity.onActivityResult to reach the
 * checkout and its calendar action. Private helpers hold the steps the tests repeat.
 */
package ru.garnetix.jobs

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import java.net.URL
import ru.garnetix.module.multientry.prepayment.PaymentFragment
import android.provider.CalendarContract
import android.graphics.Rect
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.recyclerview.widget.RecyclerView
import org.junit.Rule
import ru.garnetix.R
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.common.base.dialog.EntryAddedToCalendarDialog
import ru.garnetix.module.multientry.summary.checkout.CheckoutFragment
import ru.garnetix.module.navigation.NavigationFragment
import ru.garnetix.module.navigation.entry.FutureEntries
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import ru.garnetix.activity.EntryActivity
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.entity.Service
import ru.garnetix.common.entity.Worker
import ru.garnetix.common.entity.retrofit.request.ServiceTimeRequest
import ru.garnetix.common.utils.AmPmUtils
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.common.view.time.TimeDialog
import java.time.LocalDate
import ru.garnetix.jobs.SignedInLaunch.shown
import ru.garnetix.jobs.SignedInSteps.api
import ru.garnetix.jobs.SignedInSteps.app
import ru.garnetix.jobs.SignedInSteps.waitFor
import ru.garnetix.module.multientry.CreateEntryContainer
import ru.garnetix.module.multientry.DiffTimeSliderFragment
import ru.garnetix.module.multientry.WorkersFragment
import ru.garnetix.module.multientry.MultipleWorkerFragment
import ru.garnetix.module.multientry.SingleWorkerFragment
import ru.garnetix.module.multientry.OneTimeSliderFragment
import ru.garnetix.module.multientry.summary.SuperEntrySummary
import ru.garnetix.module.service.ServicesFragment
import org.robolectric.Shadows.shadowOf

/** Booking by service: one service (comment, terms, promo code, then the checkout and calendar), several services at one time or apart, prepayment. */
@RunWith(RobolectricTestRunner::class)
class BookingWizardTest {
    /**
     * An empty rule: the tests start their own activities and use it only to find and wait for
     * Compose nodes in them.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun signIn() = SignedInSteps.signIn()

    /**
     * cleanUp runs after every test, whether it passed or failed.
     */
    @After
    fun cleanUp() = SignedInSteps.cleanUp()

    @Test
    fun aConfirmedBookingIsInMyBookingsAndItsSlotIsGone() {
        // Company 1 with create_mode 33 opens the flow at the services step, as the next wait
        // expects.
        val intent = Intent(app, EntryActivity::class.java).putExtra("beauty_shop", Company(id = 1)).putExtra("create_mode", 33)
        val activity = SignedInSteps.start<EntryActivity>(intent)
        val root = activity.window.decorView

        waitFor("services step") { activity.shown(ServicesFragment::class.java) }
        waitFor("service list") { findText(root, "Men's haircut") }
        // The service must show its length before it is chosen.
        waitFor("the service's length in minutes") { findText(root, "30 min") }
        activity.clickText("Men's haircut")
        activity.clickId(ru.garnetix.R.id.action_next)

        waitFor("master step") { activity.shown(WorkersFragment::class.java) }
        waitFor("master list") { findText(root, "Anna Smith") }
        activity.clickText("Anna Smith")

        waitFor("time step") { activity.shown(DiffTimeSliderFragment::class.java) }
        // On the first day from tomorrow with Anna's afternoon untouched by earlier bookings, its free starts are twice its six tiles or more: the tiles and their lists offer each once, and no end.
        val chosen = activity.shown(CreateEntryContainer::class.java)!!.entries[0]
        // Takes the hour of the 24-hour form: a time that converts to 15:30 counts, and one that
        // converts to 18:00 does not.
        fun afternoon(time: CharSequence) = AmPmUtils.convertFromAmPm(time.toString()).substringBefore(":").toInt() in 12..17
        // Blocks on apiGetTimeList for one day and flattens every group's time lists into one list
        // of 24-hour starts; the 1 and 0 arguments are passed as is.
        fun freeOn(day: LocalDate) = RepositoryImpl.getInstance().apiGetTimeList(ServiceTimeRequest("$day", chosen, 1, chosen.workerId, 0)).blockingGet().data.flatMap { it!!.time }.flatten()
        // Checks days from tomorrow on, in order, and stops at the first one with twelve or more
        // afternoon starts.
        val quietDay = generateSequence(LocalDate.now().plusDays(1)) { it.plusDays(1) }.first { day -> freeOn(day).count { afternoon(it) } >= 12 }
        val bar = waitFor("days") { root.findViewById<View>(R.id.header)?.takeIf { it.isShown } }
        // If the day's number is not visible, the block drags the bar and yields null, so the next
        // try looks again. getGlobalVisibleRect filters out labels that exist but are off screen.
        waitFor("the day") { findText(bar, "${quietDay.dayOfMonth}")?.takeIf { it.getGlobalVisibleRect(Rect()) } ?: null.also { bar.drag(0, -bar.width / 2) } }
        bar.clickText("${quietDay.dayOfMonth}")
        // Read again for the chosen day, to serve as the reference that the shown times are
        // checked against.
        val free = freeOn(quietDay)
        // The tiles are taken only when every visible time is one of the day's free starts, so
        // times still shown from another day are not accepted.
        val tiles = waitFor("the day's times") { allTexts(root, TIME).filter { it.getGlobalVisibleRect(Rect()) }.takeIf { it.isNotEmpty() && it.all { t -> AmPmUtils.convertFromAmPm(t.text.toString()) in free } } }
        // Each afternoon tile is tapped to open its list. The list's texts are kept, the dialog is
        // dismissed, and the list must start with the tile's own time. flatMap joins the lists in
        // tile order.
        val offered = tiles.filter { afternoon(it.text) }.flatMap { tile ->
            tile.tap()
            val list = waitFor("its times") { shownTimeList()?.let { allTexts(it, TIME) }?.takeIf { it.isNotEmpty() } }
            list.map { it.text.toString() }.also { ShadowDialog.getLatestDialog().dismiss(); assertEquals(tile.text.toString(), it[0]) }
        }
        // Compares in 24-hour form against the afternoon free starts. This checks that every start
        // is offered exactly once, in the order freeOn returns, with none missing or extra.
        assertEquals(free.filter { afternoon(it) }, offered.map { AmPmUtils.convertFromAmPm(it) })
        // A part with six free starts or fewer gives each its own tile, which books at once.
        val single = tiles.first { !afternoon(it.text) }
        // Counting TimeDialogs before and after the tap shows that it opened no list.
        val lists = ShadowDialog.getShownDialogs().count { it is TimeDialog }
        single.tap()
        // A non-zero id means the slot is reserved. The entry is kept for its id, start and
        // master.
        val entry = waitFor("reservation") { activity.shown(CreateEntryContainer::class.java)!!.entries[0].takeIf { it.id != 0L } }
        assertEquals(lists, ShadowDialog.getShownDialogs().count { it is TimeDialog })
        // The tile's text, kept to find the visit on the summary and later to check that the slot
        // is no longer free.
        val slot = single.text.toString()
        activity.clickText("Next")

        waitFor("summary") { activity.shown(SuperEntrySummary::class.java) }
        // The summary line may hold the slot anywhere inside its text.
        waitFor("summary shows the visit") { findText(root, Regex(".*$slot.*")) }
        // Row 0 of multi_entry_list is the one visit; its note and conditions buttons are used
        // next.
        val row = root.findViewById<RecyclerView>(R.id.multi_entry_list).getChildAt(0)
        row.findViewById<View>(R.id.note).tap()
        // The comment dialog's own view tree, which holds its text field and button.
        val note = waitFor("comment dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }.window!!.decorView
        note.findViewById<EditText>(R.id.description_text).setText("Window seat, please")
        note.findViewById<View>(R.id.dialog_button).tap()
        waitFor("comment shown") { findText(root, "Window seat, please") }

        row.findViewById<View>(R.id.btnConditions).tap()
        // Only the conditions sheet's view tree is searched for its terms heading.
        waitFor("conditions sheet") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { findText(it, "Terms of Garnet Hair Studio") } }
        ShadowDialog.getLatestDialog().dismiss()

        // A code that is not found comes first, so that the not-found message can be checked.
        applyPromocode(activity, "nope")
        compose.waitUntil(15_000) { compose.onAllNodesWithText("Promo code not found").fetchSemanticsNodes().isNotEmpty() }
        // The sheet stays open after the failure; its text field is replaced and Apply is pressed
        // again.
        compose.onNode(hasSetTextAction()).performTextReplacement("welcome10")
        compose.onNode(hasText("Apply") and hasClickAction()).performClick()
        // Typed in lower case, the code is shown as WELCOME10.
        waitFor("promo code applied") { findText(root, "WELCOME10") }
        activity.clickId(R.id.btnDeletePromocode)
        // takeIf turns false into null, so the block gives a value only once the code is gone.
        waitFor("promo code removed") { (findText(root, "WELCOME10") == null).takeIf { it } }
        // 25.0 without a code and 22.5 with it: ten percent off, since 25 × 0.9 = 22.5.
        assertEquals(25.0, reservedPrice(entry.id), 0.0)
        applyPromocode(activity, "welcome10")
        waitFor("promo code applied again") { findText(root, "WELCOME10") }
        assertEquals(22.5, reservedPrice(entry.id), 0.0)

        activity.clickId(R.id.record_button)
        waitFor("booking confirmed") { activity.isFinishing.takeIf { it } }
        // 221 is the result code; the same result intent is later handed to the main screen.
        assertEquals(221, shadowOf(activity).resultCode)

        // Bookings are read through api, and the one with the reserved entry's id is checked for
        // its comment and code.
        val bookings = api("user/bookings?past=0&limit=20&offset=0&v=3").getAsJsonObject("data").getAsJsonArray("list")
        val booked = bookings.map { it.asJsonObject }.first { it["id"].asLong == entry.id }
        assertEquals("Window seat, please", booked["comment"].asString)
        assertEquals("WELCOME10", booked.getAsJsonObject("promocode")["code"].asString)
        val day = DateUtil.createDate(entry.millisStart)
        // createDate turns the visit start into the day string that the time list query takes. The
        // booked slot's start must no longer be among that day's free starts.
        val times = RepositoryImpl.getInstance().apiGetTimeList(ServiceTimeRequest(day, entry, 1, entry.workerId, 0)).blockingGet()
        val starts = times.data.flatMap { it!!.time }.flatten()
        assertFalse(AmPmUtils.convertFromAmPm(slot) in starts)

        // Back in the main screen: the checkout page offers to add the visit to the calendar.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        // Calendar access was granted before the main screen starts, so Add to calendar can write
        // at once; the next test covers the case with no access.
        val main = SignedInSteps.start<GarnetixActivity>(Intent(app, GarnetixActivity::class.java))
        waitFor("tabs") { main.shown(NavigationFragment::class.java) }
        // Hands EntryActivity's result intent to the main screen as the result of request 2002
        // with code 221, which opens the checkout.
        main.onActivityResult(2002, 221, shadowOf(activity).resultIntent)
        waitFor("checkout") { main.shown(CheckoutFragment::class.java) }
        compose.waitUntil(15_000) { compose.onAllNodes(hasText("Add to calendar") and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText("Add to calendar") and hasClickAction()).performClick()
        waitFor("added to calendar") { main.supportFragmentManager.findFragmentByTag(EntryAddedToCalendarDialog::class.java.simpleName) }
        // The shadow content resolver records inserts. The one into Events carries the company
        // name as its title and the visit start as its start.
        val event = shadowOf(app.contentResolver).insertStatements.first { it.uri == CalendarContract.Events.CONTENT_URI }
        assertEquals("Garnet Hair Studio", event.contentValues.getAsString(CalendarContract.Events.TITLE))
        assertEquals(entry.millisStart, event.contentValues.getAsLong(CalendarContract.Events.DTSTART))

        // From the checkout to my entries, where the new booking is listed.
        main.supportFragmentManager.findFragmentByTag(EntryAddedToCalendarDialog::class.java.simpleName).let { (it as androidx.fragment.app.DialogFragment).dismiss() }
        // The calendar dialog was dismissed just above, so the My entries button can be clicked.
        compose.onNode(hasText("My entries") and hasClickAction()).performClick()
        // Waits until FutureEntries is shown and lists the booked service.
        waitFor("my entries") { main.shown(FutureEntries::class.java)?.let { findText(main.window.decorView, "Men's haircut") } }
    }

    @Test
    fun calendarAccessIsAskedForAndOnlyAGrantAddsTheVisit() {
        // The checkout of a booked visit, with no calendar access yet: Add to calendar asks for it.
        val main = SignedInSteps.start<GarnetixActivity>(Intent(app, GarnetixActivity::class.java))
        waitFor("tabs") { main.shown(NavigationFragment::class.java) }
        // A result intent built by hand: one Entry with id 7, company 1 with its name, and an
        // empty worker list.
        val booked = Intent().putParcelableArrayListExtra("super", arrayListOf(Entry(id = 7))).putExtra("beauty_shop", Company(id = 1, name = "Garnet Hair Studio"))
            .putParcelableArrayListExtra("worker_list", arrayListOf<Worker>())
        main.onActivityResult(2002, 221, booked)
        waitFor("checkout") { main.shown(CheckoutFragment::class.java) }
        compose.waitUntil(15_000) { compose.onAllNodes(hasText("Add to calendar") and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText("Add to calendar") and hasClickAction()).performClick()
        // single() fails unless exactly one permission was asked for.
        assertEquals(Manifest.permission.READ_CALENDAR, shadowOf(main).lastRequestedPermission.requestedPermissions.single())
        // A denial writes nothing and claims nothing.
        main.onRequestPermissionsResult(409, arrayOf(Manifest.permission.READ_CALENDAR), intArrayOf(PackageManager.PERMISSION_DENIED))
        // The denial comes back under request code 409. Idling lets anything it posted run before
        // the checks.
        SignedInSteps.idle()
        assertEquals(null, main.supportFragmentManager.findFragmentByTag(EntryAddedToCalendarDialog::class.java.simpleName))
        assertTrue(shadowOf(app.contentResolver).insertStatements.none { it.uri == CalendarContract.Events.CONTENT_URI })
        // A grant adds the visit.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        // The grant is made in the shadow app first and then reported, so the insert that follows
        // has permission.
        main.onRequestPermissionsResult(409, arrayOf(Manifest.permission.READ_CALENDAR), intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitFor("added to calendar") { main.supportFragmentManager.findFragmentByTag(EntryAddedToCalendarDialog::class.java.simpleName) }
        val event = shadowOf(app.contentResolver).insertStatements.first { it.uri == CalendarContract.Events.CONTENT_URI }
        assertEquals("Garnet Hair Studio", event.contentValues.getAsString(CalendarContract.Events.TITLE))
    }

    @Test
    fun severalServicesAtOneTimeAndAtDifferentTimes() {
        // One time: the haircut with Ben, then the colouring with Anna straight after it.
        var activity = chooseTwoServices()
        // chooseTwoServices picks both services and one master, then moves on to the time step.
        var root = activity.window.decorView
        waitFor("one time for both") { activity.shown(OneTimeSliderFragment::class.java) }
        val at = pickSlot(activity, root)
        val container = activity.shown(CreateEntryContainer::class.java)!!
        // multiEntries[0] holds the entries of both services; they count as reserved once each has
        // an id.
        waitFor("both reserved") { container.multiEntries[0].getEntries().takeIf { e -> e.all { it.id != 0L } } }
        val together = confirm(activity, root)
        // Bookings come back in container order: the haircut with the master the test picked, then
        // the colouring with a master it did not pick.
        assertEquals(listOf("Ben Carter", "Anna Smith"), together.map { it.getAsJsonArray("employees")[0].asJsonObject["name"].asString })
        // Back to back: the first booking ends exactly when the second starts.
        assertEquals(together[0]["time_to"].asString, together[1]["time"].asString)
        // The first start ends with the picked time in 24-hour form plus seconds. For example, a
        // slot that converts to 14:30 gives a time ending in 14:30:00.
        assertTrue(together[0]["time"].asString.endsWith(AmPmUtils.convertFromAmPm(at) + ":00"))

        // Different times: each service gets its own slot.
        activity = chooseTwoServices()
        root = activity.window.decorView
        waitFor("time type") { activity.shown(OneTimeSliderFragment::class.java) }
        // different_time_button switches the step to one slider per service.
        activity.clickId(R.id.different_time_button)
        waitFor("a time per service") { activity.shown(DiffTimeSliderFragment::class.java) }
        // entries holds one entry per service, in the order they were chosen.
        val entries = activity.shown(CreateEntryContainer::class.java)!!.entries
        pickSlot(activity, root)
        waitFor("first reserved") { entries[0].id.takeIf { it != 0L } }
        // last = true takes the last visible time for the second service, so the two picks differ.
        pickSlot(activity, root, last = true)
        waitFor("second reserved") { entries[1].id.takeIf { it != 0L } }
        val apart = confirm(activity, root)
        assertEquals(2, apart.size)
        assertTrue(apart[0]["time_to"].asString != apart[1]["time"].asString)
    }

    @Test
    fun aCompanyAskingForPrepaymentIsPaidBeforeTheBookingStands() {
        // Company 2 is the one whose booking needs prepayment here.
        val intent = Intent(app, EntryActivity::class.java).putExtra("beauty_shop", Company(id = 2)).putExtra("create_mode", 33)
        val activity = SignedInSteps.start<EntryActivity>(intent)
        val root = activity.window.decorView
        waitFor("service list") { findText(root, "Manicure") }
        activity.clickText("Manicure")
        activity.clickId(R.id.action_next)
        waitFor("master list") { findText(root, "Chloe Diaz") }
        activity.clickText("Chloe Diaz")
        waitFor("time step") { activity.shown(DiffTimeSliderFragment::class.java) }
        pickSlot(activity, root)
        val entry = waitFor("reservation") { activity.shown(CreateEntryContainer::class.java)!!.entries[0].takeIf { it.id != 0L } }
        activity.clickText("Next")
        waitFor("summary") { activity.shown(SuperEntrySummary::class.java) }
        // For this company, payment_button takes the place of record_button.
        activity.clickId(R.id.payment_button)

        // The payment page, as the web view would show it: pay, and the page sends the web view to its success address.
        val page = waitFor("payment page") { activity.shown(PaymentFragment::class.java) }.view as WebView
        // The test fetches the page itself from the URL the fragment gave its WebView, since the
        // shadow WebView renders nothing.
        val html = URL(shadowOf(page).lastLoadedUrl).readText()
        assertTrue("Amount: 9.0" in html)
        // The first link whose address ends in /success.
        val paid = Regex("href=\"([^\"]*/success)\"").find(html)!!.groupValues[1]
        // Opens the success link the way a browser would on the pay click.
        URL(paid).readText()
        // The same address is passed to the fragment's WebViewClient as a main-frame GET with a
        // gesture, the way a navigating web view would report it.
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(paid)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        waitFor("booked") { activity.isFinishing.takeIf { it } }
        assertEquals(221, shadowOf(activity).resultCode)
        val booked = api("user/bookings?past=0&limit=20&offset=0&v=3").getAsJsonObject("data").getAsJsonArray("list")
            .map { it.asJsonObject }.first { it["id"].asLong == entry.id }
        // The booking is listed as prepaid.
        assertTrue(booked["prepaid"].asBoolean)
    }

    @Test
    fun aServiceBookedFromItsPageIsNamedAboveItsMasters() {
        // As the service's page starts the booking: the company and that one service, no master; SingleWorkerFragment names the service above its masters.
        val intent = Intent(app, EntryActivity::class.java).putExtra("beauty_shop", Company(id = 1))
            .putParcelableArrayListExtra("services", arrayListOf(Service(name = "Men's haircut", id = 12)))
        // There is no create_mode here, and the single service is passed in services.
        val activity = SignedInSteps.start<EntryActivity>(intent)
        val root = activity.window.decorView
        waitFor("master step") { activity.shown(SingleWorkerFragment::class.java) }
        waitFor("masters of the service") { findText(root, "Ben Carter") }
        // tvName on the master step holds the service's name.
        assertEquals("Men's haircut", root.findViewById<TextView>(R.id.tvName).text.toString())
    }

    /**
     * Waits for the list, checks two services and goes on. It then picks one master on
     * MultipleWorkerFragment and presses next, returning the activity at the time step.
     */
    private fun chooseTwoServices(): EntryActivity {
        val intent = Intent(app, EntryActivity::class.java).putExtra("beauty_shop", Company(id = 1)).putExtra("create_mode", 33)
        val activity = SignedInSteps.start<EntryActivity>(intent)
        val root = activity.window.decorView
        waitFor("service list") { findText(root, "Colouring") }
        activity.clickText("Men's haircut")
        activity.clickText("Colouring")
        activity.clickId(R.id.action_next)
        waitFor("a master per service") { activity.shown(MultipleWorkerFragment::class.java) }
        waitFor("masters") { findText(root, "Ben Carter") }
        activity.clickText("Ben Carter")
        activity.clickId(R.id.next)
        return activity
    }

    /** Clicks the first (or last) free time shown, choosing the first time of its group when one opens; returns the time. */
    private fun pickSlot(activity: EntryActivity, root: View, last: Boolean = false): String {
        val times = waitFor("free times in the window") { allTexts(root, TIME).filter { it.getGlobalVisibleRect(android.graphics.Rect()) }.takeIf { it.isNotEmpty() } }
        // The latest dialog before the tap, so that a dialog left from an earlier step is not
        // taken for this tap's list.
        val before = ShadowDialog.getLatestDialog()
        // The chosen time's text is returned when the tap books at once. The tap goes to the
        // nearest view with a click listener, either the text itself or one of its ancestors.
        val slot = (if (last) times.last() else times.first()).text.toString()
        (if (last) times.last() else times.first()).let { v -> generateSequence(v as View) { it.parent as? View }.first { it.hasOnClickListeners() }.tap() }
        SignedInSteps.idle()
        // No new dialog means no list opened, and the slot was booked directly.
        val group = shownTimeList()?.takeIf { ShadowDialog.getLatestDialog() !== before } ?: return slot
        // The first time in the list is the one chosen.
        val time = findText(group, TIME)!!.text.toString()
        group.clickText(time)
        return time
    }

    /** Goes on to the summary, confirms, and returns the new bookings as the stand-in lists them. */
    private fun confirm(activity: EntryActivity, root: View): List<com.google.gson.JsonObject> {
        // Ids are read in container order before moving on, so the bookings come back in that same
        // order.
        val ids = activity.shown(CreateEntryContainer::class.java)!!.multiEntries.flatMap { it.getEntries() }.map { it.id }
        activity.clickId(R.id.next)
        waitFor("summary") { activity.shown(SuperEntrySummary::class.java) }
        // Waits for Colouring, so this helper fits only the two-service flows.
        waitFor("both services") { findText(root, "Colouring") }
        activity.clickId(R.id.record_button)
        waitFor("booking confirmed") { activity.isFinishing.takeIf { it } }
        val bookings = api("user/bookings?past=0&limit=20&offset=0&v=3").getAsJsonObject("data").getAsJsonArray("list").map { it.asJsonObject }
        // first throws if any id is missing from the listed bookings.
        return ids.map { id -> bookings.first { it["id"].asLong == id } }
    }

    /**
     * Walks the tree depth-first, appending to the shared out list each shown TextView whose whole
     * text matches. A time inside a longer sentence does not count.
     */
    private fun allTexts(v: View, text: Regex, out: MutableList<android.widget.TextView> = mutableListOf()): List<android.widget.TextView> {
        if (v is android.widget.TextView && v.isShown && text.matches(v.text)) out += v
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) allTexts(v.getChildAt(i), text, out)
        return out
    }

    /** Opens the promo code sheet from the summary and applies [code]. */
    private fun applyPromocode(activity: EntryActivity, code: String) {
        activity.clickId(R.id.btnPromocode)
        // Waits until the sheet's text field exists.
        compose.waitUntil(15_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextReplacement(code)
        compose.onNode(hasText("Apply") and hasClickAction()).performClick()
        // Idles after Apply so that the work Apply starts can finish.
        SignedInSteps.idle()
    }

    /** The price the stand-in now computes for the reservation. */
    private fun reservedPrice(id: Long): Double = api("user/record?id=$id", "legacy").getAsJsonObject("data")["price"].asDouble

    private companion object {
        /**
         * An hour of one or two digits, a colon, two minute digits, and an optional space followed
         * by AM or PM: 9:05 and 12:30 PM match, while 9:5 does not.
         */
        val TIME = Regex("\\d{1,2}:\\d\\d( [AP]M)?")
    }
}
