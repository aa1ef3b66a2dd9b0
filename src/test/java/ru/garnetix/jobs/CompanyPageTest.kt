package ru.garnetix.jobs

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.garnetix.R
import ru.garnetix.activity.EntryActivity
import ru.garnetix.jobs.Issue10Support.app
import ru.garnetix.jobs.Issue10Support.favorites
import ru.garnetix.jobs.Issue10Support.shown
import ru.garnetix.jobs.Issue10Support.tab
import ru.garnetix.jobs.Issue10Support.texts
import ru.garnetix.jobs.Issue10Support.waitFor
import ru.garnetix.module.company.CompanyFragmentV2
import ru.garnetix.module.company.CreateAppointmentDialog
import ru.garnetix.module.navigation.catalog.CatalogFragment
import ru.garnetix.module.service.ServiceDescriptionFragment
import ru.garnetix.module.worker.WorkerFragment

/** J7: a company opened from the catalog shows its page; favourite, share and book work from it. */
@RunWith(RobolectricTestRunner::class)
class CompanyPageTest {
    @After
    fun signOut() = Issue10Support.signOut()

    @Test
    fun theCompanyPageShowsTheCompanyKeepsTheFavouriteSharesAndBooks() {
        val activity = Issue10Support.startSignedIn()
        activity.tab(R.id.nav_catalog)
        val catalog = waitFor("the catalog") { activity.shown(CatalogFragment::class.java) }
        waitFor("the list") { catalog.viewModel.companies.firstOrNull() }
        catalog.viewModel.onCompanyClicked(2, "Velvet Nails")
        val page = waitFor("the company page") { activity.shown(CompanyFragmentV2::class.java) }
        waitFor("the company's widgets") { texts(page.requireView()).takeIf { "Velvet Nails" in it } }

        val menu = activity.toolbar!!.menu
        menu.performIdentifierAction(R.id.like, 0)
        waitFor("the favourite added") { favorites().takeIf { 2 in it } }
        repeat(20) { Issue10Support.idle(); Thread.sleep(50) }
        menu.performIdentifierAction(R.id.like, 0)
        waitFor("the favourite removed") { favorites().takeIf { 2 !in it } }

        menu.performIdentifierAction(R.id.share, 0)
        val share = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertTrue(share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Velvet Nails"))

        fun shownPage() = waitFor("the company page") { activity.shown(CompanyFragmentV2::class.java) }
        fun list(id: Int): RecyclerView = waitFor("the list in the company's widgets") {
            val widgets = shownPage().requireView().findViewById<RecyclerView>(R.id.company_widgets)
            (0 until (widgets.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { position ->
                widgets.scrollToPosition(position)
                Issue10Support.idle(100)
                (0 until widgets.childCount).firstNotNullOfOrNull { widgets.getChildAt(it).findViewById<RecyclerView>(id)?.takeIf { it.childCount > 0 } }
            }
        }
        list(R.id.services).getChildAt(0).findViewById<android.view.View>(R.id.info_icon).performClick()
        waitFor("the service details") { activity.shown(ServiceDescriptionFragment::class.java) }
        @Suppress("DEPRECATION") activity.onBackPressed()
        waitFor("the company page again") { activity.shown(CompanyFragmentV2::class.java) }
        val masters = list(R.id.workers)
        masters.getChildAt(0).performClick()
        waitFor("the master's page") { activity.shown(WorkerFragment::class.java) }
        @Suppress("DEPRECATION") activity.onBackPressed()
        waitFor("the company page again") { activity.shown(CompanyFragmentV2::class.java) }

        shownPage().requireView().findViewById<android.view.View>(R.id.record_button).performClick()
        val book = waitFor("the booking choice") { activity.shown(CreateAppointmentDialog::class.java) }
        waitFor("the choice filled") { book.requireView().findViewById<android.view.View>(R.id.services).takeIf { it.hasOnClickListeners() } }.performClick()
        val entry = shadowOf(app).nextStartedActivity
        assertEquals(EntryActivity::class.java.name, entry.component!!.className)
    }
}
