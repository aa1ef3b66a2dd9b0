/*
 * Drives a signed-in user through a company page in one long Robolectric test, so every step
 * depends on the screen the previous step left. Company 2 is opened through the catalog's view
 * model. Each feature is then reached through toolbar menu actions, taps, or compose semantics
 * found by the SignedInLaunch helpers. Results are checked three ways: started intents popped from
 * the application shadow, favourites and complaints read back from the server, and texts in the
 * view tree. Local helpers drag the page until a target is on screen and return to the company
 * page after each side screen. The test ends by clearing the saved user and relaunching as a
 * guest.
 */
package ru.garnetix.jobs

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.fragment.app.DialogFragment
import androidx.compose.ui.text.AnnotatedString
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.garnetix.StandIn
import ru.garnetix.R
import ru.garnetix.activity.EntryActivity
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.common.data.preferences.PreferencesImpl
import ru.garnetix.feature_reviews.add_review.complaint.ComplaintDialog
import ru.garnetix.feature_reviews.add_review.main.MainReviewDialog
import ru.garnetix.feature_reviews.add_review.review.AddReviewDialog
import ru.garnetix.jobs.SignedInLaunch.app
import ru.garnetix.legacy.dialog.CallDialog
import ru.garnetix.legacy.fragment.AlbumFragment
import ru.garnetix.legacy.fragment.MapFragment
import ru.garnetix.legacy.fragment.TextFragment
import ru.garnetix.legacy.fragment.certificates.template.CertificateTemplateFragment
import ru.garnetix.jobs.SignedInLaunch.favorites
import ru.garnetix.jobs.SignedInLaunch.shown
import ru.garnetix.jobs.SignedInLaunch.tab
import ru.garnetix.jobs.SignedInLaunch.texts
import ru.garnetix.jobs.SignedInLaunch.waitFor
import ru.garnetix.module.company.CompanyFragmentV2
import ru.garnetix.module.company.CreateAppointmentDialog
import ru.garnetix.module.navigation.catalog.CatalogFragment
import ru.garnetix.module.service.ServiceDescriptionFragment
import ru.garnetix.module.worker.WorkerFragment

/** A company opened from the catalog shows its page; favourite, share, photos, call, map, review, complaint, service and master details, book and a certificate work from it. */
@RunWith(RobolectricTestRunner::class)
class CompanyPageTest {
    @After
    fun signOut() = SignedInLaunch.signOut()

    @Test
    fun theCompanyPageShowsTheCompanyKeepsTheFavouriteSharesAndBooks() {
        // This one activity is reused by every step below, so the steps must keep their order.
        val activity = SignedInLaunch.startSignedIn()
        activity.tab(R.id.nav_catalog)
        val catalog = waitFor("the catalog") { activity.shown(CatalogFragment::class.java) }
        // Waits until the catalog holds at least one company, so the click below runs against a
        // loaded list.
        waitFor("the list") { catalog.viewModel.companies.firstOrNull() }
        // Opens company id 2 through the view model rather than by tapping a row, so the step does
        // not depend on where that company sits in the list.
        catalog.viewModel.onCompanyClicked(2, "Velvet Nails")
        val page = waitFor("the company page") { activity.shown(CompanyFragmentV2::class.java) }
        // takeIf yields null until the view tree contains the company name, and waitFor keeps
        // retrying while it gets null.
        waitFor("the company's widgets") { texts(page.requireView()).takeIf { "Velvet Nails" in it } }
        // the client card (balance, bonus, cashback) shows only where the signed-in user has operations; Demo User has none here
        val card = listOf(R.id.rl_client_info, R.id.tv_balance, R.id.tv_balance_label, R.id.tv_bonus, R.id.tv_bonus_label, R.id.tv_cashback, R.id.tv_cashback_label)
        // Filters the card ids down to those shown; comparing with an empty list makes a failure
        // name exactly the ids that appeared.
        fun noCard(page: View) = assertEquals(listOf<Int>(), card.filter { page.findViewById<View>(it).isShown })
        noCard(page.requireView())

        // The like and share actions are fired with performIdentifierAction on the toolbar menu,
        // as if the items were chosen from it.
        val menu = activity.toolbar!!.menu
        menu.performIdentifierAction(R.id.like, 0)
        // favorites() reads the favourite company ids, and the wait ends once id 2 is among them.
        waitFor("the favourite added") { favorites().takeIf { 2 in it } }
        // Idles the looper 20 times with a 50 ms pause each, about a second, so the second toggle
        // starts from a settled favourite state.
        repeat(20) { SignedInLaunch.idle(); Thread.sleep(50) }
        menu.performIdentifierAction(R.id.like, 0)
        waitFor("the favourite removed") { favorites().takeIf { 2 !in it } }

        menu.performIdentifierAction(R.id.share, 0)
        // nextStartedActivity pops the oldest intent recorded by the application shadow, so each
        // such check here consumes exactly one started activity.
        val share = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The share intent is wrapped in a chooser, and the shared text inside it must begin with
        // the company name.
        assertTrue(share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Velvet Nails"))

        fun shownPage() = waitFor("the company page") { activity.shown(CompanyFragmentV2::class.java) }
        // books() asserts that the next started activity is EntryActivity, the booking flow that
        // several buttons below lead to.
        fun books() = assertEquals(EntryActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // Presses back and waits until the company page is shown again, so each side trip returns
        // to the same starting point.
        fun back() {
            @Suppress("DEPRECATION") activity.onBackPressed()
            waitFor("the company page again") { activity.shown(CompanyFragmentV2::class.java) }
        }
        /** Drags the page as a user scrolls until the y (in the window) that [at] gives lies in the page's shown part. */
        fun scrollTo(what: String, at: () -> Int?) = waitFor(what) {
            // scrollTo retries this block. Each try reads the scroll layout's visible rect and the
            // target y. Outside the rect, it drags by a third of the visible height toward the
            // target and returns null to try again. Example: visible 0..900 with target y 1500
            // drags by -300 per round until y falls within 0..900.
            val scroller = shownPage().requireView().findViewById<View>(R.id.company_layout)
            val shown = Rect().also { scroller.getGlobalVisibleRect(it) }
            // A null y means the target is not laid out yet, so the try ends without dragging.
            val y = at() ?: return@waitFor null
            if (y in shown.top..shown.bottom) true else null.also { scroller.drag(if (y > shown.bottom) -shown.height() / 3 else shown.height() / 3) }
        }
        // Gives a view's vertical centre in window coordinates: its window y plus half its height,
        // so top 400 and height 100 give 450.
        fun middle(v: View) = IntArray(2).also { v.getLocationInWindow(it) }[1] + v.height / 2
        // Waits for the container with this id to have a child, then scrolls until the first
        // child's centre is on screen, so taps on its children land in the shown part.
        fun list(id: Int): ViewGroup = waitFor("the list in the company's widgets") { shownPage().requireView().findViewById<ViewGroup>(id)?.takeIf { it.childCount > 0 } }
            .also { list -> scrollTo("the list in the window") { middle(list.getChildAt(0)) } }
        // Targets the centre of the clickable compose node carrying that text, taken from its
        // window bounds.
        fun scrollToText(view: View, text: String) = scrollTo(text) { SignedInLaunch.clickableNode(view, text)?.boundsInWindow?.center?.y?.toInt() }

        // The call button opens a popup window whose list holds the phone entries.
        activity.findViewById<View>(R.id.btnCall).tap()
        // Searches depth first for a ListView, checking the view itself before its children in
        // order.
        fun listIn(view: View): ListView? = view as? ListView ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { listIn(group.getChildAt(it)) } }
        // Clicks position 0, the first entry, which brings up the call dialog.
        listIn(shadowOf(app).latestPopupWindow.contentView)!!.performItemClick(null, 0, 0)
        val call = waitFor("the call dialog") { activity.supportFragmentManager.findFragmentByTag(CallDialog::class.java.simpleName) as CallDialog? }
        call.requireDialog().findViewById<View>(R.id.positive_button).tap()
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // Keeps only digits and plus signs from the dial URI, so spaces or dashes in the number do
        // not affect the comparison.
        assertEquals("+12175550102", dial.data!!.schemeSpecificPart.filter { it.isDigit() || it == '+' })

        activity.findViewById<View>(R.id.btnMap).tap()
        val mapScreen = waitFor("the map") { activity.shown(MapFragment::class.java) }
        // MapRecorder hands a recording map to onMapReady, so the pins and camera the fragment
        // sets can be read back without a real map.
        val map = MapRecorder()
        mapScreen.onMapReady(map.map)
        // Exactly one pin is placed, and the camera is centred on that same position.
        assertEquals(listOf(LatLng(39.779, -89.655)), map.pins.map { it.position })
        assertEquals(LatLng(39.779, -89.655), map.camera.target)
        // While the map is shown, the toolbar title is the map string.
        assertEquals(app.getString(ru.garnetix.legacy.R.string.map), activity.toolbar!!.title.toString())
        back()

        // Tapping the first interior photo opens the album.
        list(R.id.interior).getChildAt(0).tap()
        waitFor("the photos") { activity.shown(AlbumFragment::class.java) }
        back()

        // The reviews block is compose content, so its buttons are found and tapped by their
        // string text rather than by view ids.
        val reviews = list(R.id.compose_grid_reviews)
        scrollToText(reviews, app.getString(ru.garnetix.common.R.string.write_review))
        // Two review dialog types are accepted; either one is dismissed so the complaint step
        // starts from the page.
        SignedInLaunch.tapText(reviews, app.getString(ru.garnetix.common.R.string.write_review))
        (waitFor("the review form") { activity.shown(MainReviewDialog::class.java) ?: activity.shown(AddReviewDialog::class.java) } as DialogFragment).dismiss()
        scrollToText(reviews, app.getString(ru.garnetix.common.R.string.submit_complaint))
        SignedInLaunch.tapText(reviews, app.getString(ru.garnetix.common.R.string.submit_complaint))
        val complaint = waitFor("the complaint form") { activity.shown(ComplaintDialog::class.java)?.view }
        // The complaint's text field is taken as the last node in the dialog's semantics tree that
        // supports SetText. Invoking that action enters the text as typing would.
        val textField = waitFor("the complaint's text field") { SignedInLaunch.composeNodes(complaint).lastOrNull { SemanticsActions.SetText in it.config } }
        textField.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Misleading prices"))
        // Runs the looper so the entered text is processed before send is tapped.
        SignedInLaunch.idle(300)
        SignedInLaunch.tapText(complaint, app.getString(ru.garnetix.common.R.string.send_complaint))
        // The newest stored complaint must name company 2 and carry the typed text.
        val sent = waitFor("the complaint stored") { StandIn.server.complaints().lastOrNull() }
        assertEquals(listOf("2", "Misleading prices"), listOf(sent["company"], sent["text"]))

        // The info icon on the first service row opens that service's description.
        list(R.id.services).getChildAt(0).findViewById<View>(R.id.info_icon).tap()
        val service = waitFor("the service details") { activity.shown(ServiceDescriptionFragment::class.java) }
        // The service length must appear formatted in minutes.
        waitFor("the service's length in minutes") { texts(service.requireView()).takeIf { "45 min" in it } }
        // The record button is shown only after the service has loaded, so waiting for it to be
        // shown also waits for the load.
        waitFor("the service loaded") { service.requireView().findViewById<View>(R.id.record_button).takeIf { it.isShown } }.tap()
        books()
        back()
        val masters = list(R.id.workers)
        masters.getChildAt(0).tap()
        val master = waitFor("the master's page") { activity.shown(WorkerFragment::class.java) }
        waitFor("the master loaded") { master.requireView().findViewById<View>(R.id.record_button).takeIf { it.isShown } }.tap()
        books()
        // The description button opens the master's text in a TextFragment.
        master.requireView().findViewById<View>(R.id.description_button).tap()
        waitFor("the master's description") { activity.shown(TextFragment::class.java) }
        // Back is pressed directly here because back() waits for the company page, while this step
        // returns to the master page.
        @Suppress("DEPRECATION") activity.onBackPressed()
        waitFor("the master's page again") { activity.shown(WorkerFragment::class.java) }
        back()

        val company = shownPage().requireView()
        // draggedIntoWindow scrolls the page layout until the book button is visible, then it is
        // tapped.
        company.findViewById<View>(R.id.record_button).draggedIntoWindow(company.findViewById(R.id.company_layout)).tap()
        val book = waitFor("the booking choice") { activity.shown(CreateAppointmentDialog::class.java) }
        // The services choice is tapped only once it has a click listener, which the wait takes as
        // the dialog having its data.
        waitFor("the choice filled") { book.requireView().findViewById<android.view.View>(R.id.services).takeIf { it.hasOnClickListeners() } }.tap()
        books()

        // a company with gift certificates shows its certificate in its card
        @Suppress("DEPRECATION") activity.onBackPressed()
        // Back leaves the page for the catalog, and company 1 is opened from there; unlike company
        // 2, it shows a client card for this user.
        waitFor("the catalog again") { activity.shown(CatalogFragment::class.java) }.viewModel.onCompanyClicked(1, "Garnet Hair Studio")
        // The balance figure appearing in the card marks the card as loaded.
        val info = waitFor("the client card") { shownPage().requireView().findViewById<View>(R.id.rl_client_info).takeIf { "55" in texts(it) } }
        // Each value shares a parent with its label, so each parent's texts give one value–label
        // pair.
        assertEquals(listOf(listOf("55", "Balance"), listOf("4.5", "Bonuses"), listOf("up to 10%", "Cashback")),
            listOf(R.id.tv_balance, R.id.tv_bonus, R.id.tv_cashback).map { texts(info.findViewById<View>(it).parent as View) })
        // Lists every card view that is not fully on screen: either getGlobalVisibleRect returns
        // false or the visible height differs from the view's height. The list must be empty.
        assertEquals(listOf<Int>(), card.filter { id -> info.findViewById<View>(id).let { v -> Rect().let { !v.getGlobalVisibleRect(it) || it.height() != v.height } } })
        val certificate = list(R.id.certificates_pager).getChildAt(0)
        // Scrolls until the certificate date's centre is visible, then keeps the TextView for the
        // check below.
        val validTo = certificate.findViewById<android.widget.TextView>(R.id.tvDate).also { date -> scrollTo("the certificate's date") { middle(date) } }
        // The date must equal today plus six months in LocalDate's ISO form and be visible. The
        // shown text serves as the failure message.
        assertTrue(validTo.text.toString(), validTo.text.toString() == java.time.LocalDate.now().plusMonths(6).toString() && validTo.getGlobalVisibleRect(Rect()))
        // Tapping the certificate opens its design.
        certificate.tap()
        waitFor("the certificate's design") { activity.shown(CertificateTemplateFragment::class.java) }

        // a guest (no saved user) sees no client card on Garnet Hair Studio's page
        PreferencesImpl.getInstance().setUserResponse(null)
        // Starts the launcher activity. The next step takes the intent it starts next from
        // LaunchSteps.nextStarted and starts it as the main screen.
        SignedInLaunch.start<Activity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val guest = SignedInLaunch.start<GarnetixActivity>(LaunchSteps.nextStarted()).apply { tab(R.id.nav_catalog) }
        // Waits until the guest's catalog has companies, then opens company 1.
        waitFor("the guest's catalog") { guest.shown(CatalogFragment::class.java)?.takeIf { it.viewModel.companies.isNotEmpty() } }.viewModel.onCompanyClicked(1, "Garnet Hair Studio")
        val guestPage = waitFor("the guest's company page") { guest.shown(CompanyFragmentV2::class.java)?.requireView()?.takeIf { "Garnet Hair Studio" in texts(it) } }
        // The same company as above, but for a guest none of the card views is shown.
        noCard(guestPage)
    }
}
