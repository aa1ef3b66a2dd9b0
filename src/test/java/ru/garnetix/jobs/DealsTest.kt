/*
 * Runs through the deals tab as a signed-in user. The list loads, a category narrows it, and one
 * deal page is checked for its discount and end date, its booking intent, and its own services.
 * The steps share one activity and must run in this order. Started activities are read from the
 * Robolectric application shadow and everything else from texts in the view tree.
 */
package ru.garnetix.jobs

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.garnetix.R
import ru.garnetix.activity.EntryActivity
import ru.garnetix.jobs.SignedInLaunch.app
import ru.garnetix.jobs.SignedInLaunch.shown
import ru.garnetix.jobs.SignedInLaunch.tab
import ru.garnetix.jobs.SignedInLaunch.texts
import ru.garnetix.jobs.SignedInLaunch.waitFor
import ru.garnetix.module.navigation.deal.DealFragment
import ru.garnetix.module.navigation.deal.DealsFragment
import ru.garnetix.module.service.ServicesFragment

/** The deals tab lists the city's deals; a deal shows its details and services and books with the deal. */
@RunWith(RobolectricTestRunner::class)
class DealsTest {
    /**
     * Signs out after the test whether it passed or failed.
     */
    @After
    fun signOut() = SignedInLaunch.signOut()

    @Test
    fun aDealOpensFromTheListShowsItsServicesAndBooks() {
        val activity = SignedInLaunch.startSignedIn()
        activity.tab(R.id.nav_discounts)
        val deals = waitFor("the deals tab") { activity.shown(DealsFragment::class.java) }
        val list = deals.requireView().findViewById<RecyclerView>(R.id.discount_list)
        // Waits until a laid-out row carries a known deal title, which shows the list has loaded.
        waitFor("the deals") { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { "Gel polish -50%" in texts(it) } }
        val categories = deals.requireView().findViewById<RecyclerView>(R.id.rv_categories)
        (0 until categories.childCount).map { categories.getChildAt(it) }.first { texts(it) == listOf("Hair") }.tap()
        // The filter counts as applied only when every laid-out row carries the hair deal's title.
        // An empty list is excluded, since all() is true for it.
        waitFor("the hair deals") { (0 until list.childCount).map { texts(list.getChildAt(it)) }.takeIf { rows -> rows.isNotEmpty() && rows.all { "Haircut -20% on weekdays" in it } } }
        (0 until list.childCount).map { list.getChildAt(it) }.first { "Haircut -20% on weekdays" in texts(it) }.tap()

        val deal = waitFor("the deal") { activity.shown(DealFragment::class.java) }
        // The details must show both the deal title and its company name.
        waitFor("the deal's details") { texts(deal.requireView()).takeIf { "Haircut -20% on weekdays" in it && "Garnet Hair Studio" in it } }
        // The end date is 30 days from today. The regex needs a text starting "Until" that holds
        // that day of month as a whole word, so day 3 cannot match inside 30. Example: on the 10th
        // of a 31-day month, 30 days on is the 9th.
        waitFor("the discount and the end date, 30 days on") { texts(deal.requireView()).takeIf { "-20%" in it && it.any { t -> Regex("Until .*\\b${java.time.LocalDate.now().plusDays(30).dayOfMonth}\\b").matches(t) } } }
        deal.requireView().findViewById<View>(R.id.record_button).tap()
        // Booking starts EntryActivity carrying the deal id as discount_id; 0 is only the default
        // when the extra is missing.
        val entry = shadowOf(app).nextStartedActivity
        assertEquals(EntryActivity::class.java.name, entry.component!!.className)
        assertEquals(501, entry.getIntExtra("discount_id", 0))

        // The services button opens the services of this deal alone.
        deal.requireView().findViewById<View>(R.id.services_button).tap()
        val services = waitFor("the deal's services") { activity.shown(ServicesFragment::class.java) }
        waitFor("the deal's services listed") { texts(services.requireView()).takeIf { "Women's haircut" in it } }
        // A service outside the deal must be absent from the list.
        assertFalse("Colouring" in texts(services.requireView()))
    }
}
