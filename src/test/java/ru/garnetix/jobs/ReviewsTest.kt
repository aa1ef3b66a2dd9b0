package ru.garnetix.jobs

import org.junit.After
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
import ru.garnetix.module.review.ReviewsFragment

/** J11: the rate-your-visits prompt after start; a review written there reaches the company's page (rating summary,
 *  grid, complaint) and its reviews list (sort, filter, the answer's comments, deleting it, the filter sheet), and my reviews from More. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h2000dp")
class ReviewsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun shows(text: String) = runCatching { Issue12.await { runCatching { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }.getOrNull()?.takeIf { it } } }
        .getOrElse { val roots = compose.onAllNodes(androidx.compose.ui.test.isRoot()); error((0 until roots.fetchSemanticsNodes().size).joinToString("\n") { roots[it].printToString() }) }
    private fun gone(text: String) = Issue12.await { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().takeIf { it.isEmpty() } }
    private fun top(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().firstOrNull()?.boundsInRoot?.top
    private fun lastIcon() = compose.onAllNodes(hasClickAction() and hasContentDescriptionExactly("")).let { it[it.fetchSemanticsNodes().size - 1] }
    private fun click(text: String) { shows(text); compose.onAllNodesWithText(text)[0].performSemanticsAction(SemanticsActions.OnClick); Issue12.idle(500) }
    @Before
    fun signIn() = Issue12.signIn()

    /** The stand-in is shared by every test: the review written here goes again. */
    @After
    fun removeTheReviewAndSignOut() {
        Regex("\"id\":(\\d+),\"text\":\"Lovely haircut").find(Issue12.get("api/reviews/list?company=1&limit=50&offset=0"))
            ?.let { Issue12.get("legacy/reviews/remove/${it.groupValues[1]}") }
        Issue12.signOut()
    }

    @Test
    fun aReviewWrittenInThePromptIsSavedForTheCompany() {
        val activity = Issue12.startMain()
        val prompt = Issue12.await { Issue12.fragments(activity).filterIsInstance<AddReviewDialog>().firstOrNull() }
        Issue12.await { prompt.viewModel.state.value?.takeIf { it.companyId == 1 } }

        // what the form's stars, text field, switch and button send
        prompt.sendIntent(AddReviewIntent.ChangeRating(5))
        Issue12.await { prompt.viewModel.state.value?.takeIf { it.rating == 5 } }
        prompt.sendIntent(AddReviewIntent.EditText("Lovely haircut, thank you"))
        Issue12.await { prompt.viewModel.state.value?.takeIf { it.userText == "Lovely haircut, thank you" } }
        prompt.sendIntent(AddReviewIntent.SaveReview)
        Issue12.await { prompt.viewModel.state.value?.takeIf { it.saved && it.good } }

        val reviews = Issue12.await { Issue12.get("api/reviews/list?company=1&limit=20&offset=0").takeIf { "Lovely haircut" in it } }
        assertTrue(reviews, "\"text\":\"Lovely haircut, thank you\",\"rating\":5" in reviews)

        prompt.sendIntent(AddReviewIntent.Close)
        Issue12.await { prompt.takeIf { !it.isAdded } }

        // my reviews open from More
        activity.openTab(R.id.nav_more)
        Issue12.await { Issue12.shown<MoreFragment>(activity) }.requireView().findViewById<android.view.View>(R.id.btnReviews).performClick()
        Issue12.await { Issue12.shown<ReviewsListFragment>(activity) }
        click("Lost rates")
        shows("Lovely haircut")

        // the company's page: the rating summary and the reviews grid; a complaint from there
        activity.onSignalReceived("OPEN_COMPANY_SIGNAL", bundleOf("bsID" to 1, "company_name" to "Garnet Hair Studio"))
        val widgets = Issue12.await { Issue12.shown<CompanyFragmentV2>(activity)?.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.company_widgets) }
        Issue12.await { widgets.adapter?.itemCount?.takeIf { it > 0 } }.let { widgets.scrollToPosition(it - 1) } // the reviews come last
        shows("Lovely haircut, thank you"); shows("4.7"); shows("3 Estimation")
        gone(activity.getString(R.string.no_longer_works)) // the visit's master still works there
        click("Submit complaint")
        val complaint = Issue12.await { Issue12.fragments(activity).filterIsInstance<ComplaintDialog>().firstOrNull() }
        complaint.sendIntent(ComplaintIntent.ChangeText("Rude on the phone"))
        Issue12.await { complaint.viewModel.state.value?.takeIf { it.userText == "Rude on the phone" } }
        complaint.sendIntent(ComplaintIntent.SaveComplaint)
        Issue12.await { complaint.viewModel.state.value?.takeIf { it.saved } }

        // all reviews: sort, a filter, the answer's comments, deleting my review
        click("MENU MORE")
        Issue12.await { Issue12.shown<ReviewsFragment>(activity) }
        shows("Quick and neat.")
        click("Newest first"); click("Negative first")
        Issue12.await { top("Quick and neat.")?.let { tom -> top("Best haircut")?.takeIf { tom < it } } }
        click("With responses only")
        gone("Quick and neat."); gone("Lovely haircut"); shows("Thank you, Kate!")
        lastIcon().performSemanticsAction(SemanticsActions.OnClick)
        Issue12.await { Issue12.shown<CommentsFragment>(activity) }
        back(activity)
        val all = Issue12.await { Issue12.shown<ReviewsFragment>(activity) }
        click("With responses only")
        click("Negative first"); click("Oldest first") // mine, the newest, comes last
        Issue12.await { top("Best haircut")?.let { kate -> top("Lovely haircut")?.takeIf { kate < it } } }
        lastIcon().performSemanticsAction(SemanticsActions.OnClick) // my review's menu
        click("Delete")
        Issue12.await { all.childFragmentManager.fragments.filterIsInstance<DeleteDialog>().firstOrNull()?.dialog }
            .findViewById<android.view.View>(R.id.positive_button).performClick()
        Issue12.await { Issue12.get("api/reviews/list?company=1&limit=50&offset=0").takeIf { "Lovely haircut" !in it } }
        gone("Lovely haircut")

        // the filter sheet: a master picked on his screen narrows the list to his reviews
        click("All"); click("Master"); click("Ben Carter"); click("Apply filter"); click("Apply filter")
        shows("Quick and neat."); gone("Best haircut")
    }
}
