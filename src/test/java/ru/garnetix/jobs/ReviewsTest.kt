/*
 * Runs one long scenario over the reviews features: the prompt after start, the company page, the
 * full reviews list and the reviews opened from More. Compose screens are read through semantics
 * queries on an empty compose rule, while view-based screens are reached through fragments and
 * taps. The helpers shows, gone, top, lastIcon and click wrap those queries with polling. The
 * server data is shared, so the review written here is removed after the test.
 */
package ru.garnetix.jobs

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescriptionExactly
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.printToString
import androidx.core.os.bundleOf
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.garnetix.R
import ru.garnetix.feature_reviews.add_review.list.ReviewsListFragment
import ru.garnetix.feature_reviews.add_review.review.AddReviewDialog
import ru.garnetix.module.navigation.more.MoreFragment
import ru.garnetix.feature_reviews.add_review.review.mvi.AddReviewIntent
import ru.garnetix.feature_reviews.add_review.comments.CommentsFragment
import ru.garnetix.feature_reviews.add_review.complaint.ComplaintDialog
import ru.garnetix.feature_reviews.add_review.complaint.mvi.ComplaintIntent
import ru.garnetix.legacy.dialog.DeleteDialog
import ru.garnetix.module.company.CompanyFragmentV2
import ru.garnetix.module.review.ComplaintBottomDialog
import ru.garnetix.module.review.ReviewsFragment
import ru.garnetix.common.entity.ReviewV2
import ru.garnetix.StandIn

/** The rate-your-visits prompt after start; a review written there reaches the company's page (rating summary,
 *  grid, complaint) and its reviews list (sort, filter, the answer's comments, deleting it, the filter sheet), and my reviews from More. */
@RunWith(RobolectricTestRunner::class)
class ReviewsTest {
    /**
     * An empty compose rule launches no activity; it finds the compositions in the activity
     * MainSteps.startMain brings up.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The inner runCatching turns a failed query into null so await keeps polling; if await gives
     * up, the error lists the semantics tree of every root instead.
     */
    private fun shows(text: String) = runCatching { MainSteps.await { runCatching { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }.getOrNull()?.takeIf { it } } }
        .getOrElse { val roots = compose.onAllNodes(androidx.compose.ui.test.isRoot()); error((0 until roots.fetchSemanticsNodes().size).joinToString("\n") { roots[it].printToString() }) }
    /**
     * Waits until no node contains the text as a substring.
     */
    private fun gone(text: String) = MainSteps.await { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().takeIf { it.isEmpty() } }
    /**
     * The top edge of the first matching node, or null; a smaller value means higher on screen,
     * which the order checks compare.
     */
    private fun top(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().firstOrNull()?.boundsInRoot?.top
    /**
     * The last clickable node whose content description is exactly empty; indexing size - 1 throws
     * when there is none.
     */
    private fun lastIcon() = compose.onAllNodes(hasClickAction() and hasContentDescriptionExactly("")).let { it[it.fetchSemanticsNodes().size - 1] }
    /**
     * shows matches a substring, but the click needs a node whose text is exactly the given one.
     */
    private fun click(text: String) { shows(text); compose.onAllNodesWithText(text)[0].performSemanticsAction(SemanticsActions.OnClick); MainSteps.idle(500) }
    @Before
    fun signIn() = MainSteps.signIn()

    /** The stand-in is shared by every test: the review written here goes again. */
    @After
    fun removeTheReviewAndSignOut() {
        // Reads the id of the review written here from the list (limit 50) and removes it; when no
        // review matches, nothing is removed.
        Regex("\"id\":(\\d+),\"text\":\"Lovely haircut").find(MainSteps.get("api/reviews/list?company=1&limit=50&offset=0"))
            ?.let { MainSteps.get("legacy/reviews/remove/${it.groupValues[1]}") }
        MainSteps.signOut()
    }

    @Test
    fun aReviewWrittenInThePromptIsSavedForTheCompany() {
        val activity = MainSteps.startMain()
        val prompt = MainSteps.await { MainSteps.fragments(activity).filterIsInstance<AddReviewDialog>().firstOrNull() }
        // The prompt is used only once its state names company 1, the company the later requests
        // ask about.
        MainSteps.await { prompt.viewModel.state.value?.takeIf { it.companyId == 1 } }

        // what the form's stars, text field, switch and button send
        prompt.sendIntent(AddReviewIntent.ChangeRating(5))
        MainSteps.await { prompt.viewModel.state.value?.takeIf { it.rating == 5 } }
        prompt.sendIntent(AddReviewIntent.EditText("Lovely haircut, thank you"))
        MainSteps.await { prompt.viewModel.state.value?.takeIf { it.userText == "Lovely haircut, thank you" } }
        prompt.sendIntent(AddReviewIntent.SaveReview)
        MainSteps.await { prompt.viewModel.state.value?.takeIf { it.saved && it.good } }

        val reviews = MainSteps.await { MainSteps.get("api/reviews/list?company=1&limit=20&offset=0").takeIf { "Lovely haircut" in it } }
        // Text and rating sit next to each other in one JSON object, so both belong to the same
        // review.
        assertTrue(reviews, "\"text\":\"Lovely haircut, thank you\",\"rating\":5" in reviews)

        prompt.sendIntent(AddReviewIntent.Close)
        // Closing removes the dialog from its fragment manager.
        MainSteps.await { prompt.takeIf { !it.isAdded } }

        // my reviews open from More
        activity.openTab(R.id.nav_more)
        MainSteps.await { MainSteps.shown<MoreFragment>(activity) }.requireView().findViewById<android.view.View>(R.id.btnReviews).tap()
        MainSteps.await { MainSteps.shown<ReviewsListFragment>(activity) }
        click("My reviews")
        shows("Lovely haircut")

        // the company's page: the rating summary and the reviews grid; a complaint from there
        activity.onSignalReceived("OPEN_COMPANY_SIGNAL", bundleOf("bsID" to 1, "company_name" to "Garnet Hair Studio"))
        val widgets = MainSteps.await { MainSteps.shown<CompanyFragmentV2>(activity)?.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.company_widgets) }
        // Scrolling to the last item binds the reviews widget, since RecyclerView creates only the
        // items in view.
        MainSteps.await { widgets.adapter?.itemCount?.takeIf { it > 0 } }.let { widgets.scrollToPosition(it - 1) } // the reviews come last
        shows("Lovely haircut, thank you"); shows("4.7"); shows("3 ratings")
        // Waits until the no-longer-works message is absent.
        gone(activity.getString(R.string.no_longer_works)) // the visit's master still works there
        click("Submit complaint")
        val complaint = MainSteps.await { MainSteps.fragments(activity).filterIsInstance<ComplaintDialog>().firstOrNull() }
        complaint.sendIntent(ComplaintIntent.ChangeText("Rude on the phone"))
        MainSteps.await { complaint.viewModel.state.value?.takeIf { it.userText == "Rude on the phone" } }
        complaint.sendIntent(ComplaintIntent.SaveComplaint)
        MainSteps.await { complaint.viewModel.state.value?.takeIf { it.saved } }
        // a complaint about a review's author is of the user kind and names that review
        val page = MainSteps.await { MainSteps.shown<CompanyFragmentV2>(activity) }
        // A complaint sheet opened for review id 5 directly, without a tap on the page.
        ComplaintBottomDialog.newInstance(ReviewV2(id = 5), null).show(page.childFragmentManager)
        MainSteps.await { page.childFragmentManager.fragments.filterIsInstance<ComplaintBottomDialog>().firstOrNull()?.view }
            .findViewById<android.view.View>(R.id.btnUser).tap()
        // The identity check skips the first complaint dialog, so the one opened by btnUser is
        // used.
        val aboutAuthor = MainSteps.await { MainSteps.fragments(activity).filterIsInstance<ComplaintDialog>().firstOrNull { it !== complaint } }
        aboutAuthor.sendIntent(ComplaintIntent.ChangeText("Not a real client"))
        MainSteps.await { aboutAuthor.viewModel.state.value?.takeIf { it.userText == "Not a real client" } }
        aboutAuthor.sendIntent(ComplaintIntent.SaveComplaint)
        val sent = MainSteps.await { StandIn.server.complaints().lastOrNull()?.takeIf { it["text"] == "Not a real client" } }
        // The server must have recorded the complaint as the "user" type, with review "5".
        assertEquals(listOf("user", "5"), listOf(sent["type"], sent["review"]))

        // all reviews: sort, a filter, the answer's comments, deleting my review
        click("MORE")
        MainSteps.await { MainSteps.shown<ReviewsFragment>(activity) }
        shows("Quick and neat.")
        // Chips are tapped as views through the decor view, not through compose semantics.
        fun chip(text: String) { shows(text); SignedInLaunch.tapText(activity.window.decorView, text); MainSteps.idle(500) }
        // Tapping a chip again switches it off, so the full list comes back.
        chip("With photos only") // none of them has a photo
        gone("Quick and neat."); gone("Best haircut"); gone("Lovely haircut")
        chip("With photos only")
        // A smaller top means higher on screen; here the first review must be listed above the
        // second.
        MainSteps.await { top("Best haircut")?.let { kate -> top("Quick and neat.")?.takeIf { kate < it } } } // newest first
        chip("Newest first"); click("Negative first")
        // With Negative first the order of the two reviews reverses.
        MainSteps.await { top("Quick and neat.")?.let { tom -> top("Best haircut")?.takeIf { tom < it } } }
        chip("With responses only")
        gone("Quick and neat."); gone("Lovely haircut"); shows("Thank you, Kate!")
        // In this filtered list the last empty-described clickable icon opens the answer's
        // comments.
        lastIcon().performSemanticsAction(SemanticsActions.OnClick)
        MainSteps.await { MainSteps.shown<CommentsFragment>(activity) }
        back(activity)
        val all = MainSteps.await { MainSteps.shown<ReviewsFragment>(activity) }
        chip("With responses only")
        // With Oldest first, my review comes last, so lastIcon below is its menu.
        chip("Negative first"); click("Oldest first") // mine, the newest, comes last
        MainSteps.await { top("Best haircut")?.let { kate -> top("Lovely haircut")?.takeIf { kate < it } } }
        lastIcon().performSemanticsAction(SemanticsActions.OnClick) // my review's menu
        click("Delete")
        // The delete dialog is a child of the reviews fragment, not of the activity.
        MainSteps.await { all.childFragmentManager.fragments.filterIsInstance<DeleteDialog>().firstOrNull()?.dialog }
            .findViewById<android.view.View>(R.id.positive_button).tap()
        // Waits until the server list no longer has the review, then until the screen drops it
        // too.
        MainSteps.await { MainSteps.get("api/reviews/list?company=1&limit=50&offset=0").takeIf { "Lovely haircut" !in it } }
        gone("Lovely haircut")

        // the filter sheet: a master picked on his screen narrows the list to his reviews
        chip("All"); click("Master"); click("Ben Carter"); click("Apply"); click("Apply")
        // Only the chosen master's reviews remain.
        shows("Quick and neat."); gone("Best haircut")
    }
}
