package ru.garnetix.jobs

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ru.garnetix.activity.EntryActivity
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.retrofit.request.ServiceTimeRequest
import ru.garnetix.common.utils.AmPmUtils
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.jobs.Issue11Support.api
import ru.garnetix.jobs.Issue11Support.app
import ru.garnetix.jobs.Issue11Support.shown
import ru.garnetix.jobs.Issue11Support.waitFor
import ru.garnetix.module.multientry.CreateEntryContainer
import ru.garnetix.module.multientry.DiffTimeSliderFragment
import ru.garnetix.module.multientry.WorkersFragment
import ru.garnetix.module.multientry.summary.SuperEntrySummary
import ru.garnetix.module.service.ServicesFragment
import org.robolectric.Shadows.shadowOf

/** J8: the "services" choice of the booking dialog: one service, one master, a free slot, confirm. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class BookingWizardTest {
    @Before
    fun signIn() = Issue11Support.signIn()

    @After
    fun cleanUp() = Issue11Support.cleanUp()

    @Test
    fun aConfirmedBookingIsInMyBookingsAndItsSlotIsGone() {
        val intent = Intent(app, EntryActivity::class.java).putExtra("beauty_shop", Company(id = 1)).putExtra("create_mode", 33)
        val activity = Issue11Support.start<EntryActivity>(intent)
        val root = activity.window.decorView

        waitFor("services step") { activity.shown(ServicesFragment::class.java) }
        waitFor("service list") { findText(root, "Men's haircut") }
        activity.clickText("Men's haircut")
        activity.clickId(ru.garnetix.R.id.action_next)

        waitFor("master step") { activity.shown(WorkersFragment::class.java) }
        waitFor("master list") { findText(root, "Anna Smith") }
        activity.clickText("Anna Smith")

        waitFor("time step") { activity.shown(DiffTimeSliderFragment::class.java) }
        val slot = waitFor("free times") { findText(root, TIME) }.text.toString()
        activity.clickText(slot)
        val pick = ShadowDialog.getLatestDialog().window!!.decorView
        pick.clickText(findText(pick, TIME)!!.text.toString())
        val entry = waitFor("reservation") { activity.shown(CreateEntryContainer::class.java)!!.entries[0].takeIf { it.id != 0L } }
        activity.clickText("Next")

        waitFor("summary") { activity.shown(SuperEntrySummary::class.java) }
        waitFor("summary shows the visit") { findText(root, Regex(".*$slot.*")) }
        activity.clickId(ru.garnetix.R.id.record_button)
        waitFor("booking confirmed") { activity.isFinishing.takeIf { it } }
        assertEquals(221, shadowOf(activity).resultCode)

        val bookings = api("user/bookings?past=0&limit=20&offset=0&v=3").getAsJsonObject("data").getAsJsonArray("list")
        assertTrue(bookings.any { it.asJsonObject["id"].asLong == entry.id })
        val day = DateUtil.createDate(entry.millisStart)
        val times = RepositoryImpl.getInstance().apiGetTimeList(ServiceTimeRequest(day, entry, 1, entry.workerId, 0)).blockingGet()
        val starts = times.data.flatMap { it!!.time }.map { it[0] }
        assertFalse(AmPmUtils.convertFromAmPm(slot) in starts)
    }

    private companion object {
        val TIME = Regex("\\d{1,2}:\\d\\d( [AP]M)?")
    }
}
