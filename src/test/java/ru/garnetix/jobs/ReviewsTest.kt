package ru.garnetix.jobs

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.garnetix.R
import ru.garnetix.feature_reviews.add_review.list.ReviewsListFragment
import ru.garnetix.feature_reviews.add_review.review.AddReviewDialog
import ru.garnetix.module.navigation.more.MoreFragment
import ru.garnetix.feature_reviews.add_review.review.mvi.AddReviewIntent

/** J11: the rate-your-visits prompt after start; a review written there reaches the company's reviews; my reviews open from More. */
@RunWith(RobolectricTestRunner::class)
class ReviewsTest {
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

        // the prompt closes; my reviews open from More
        prompt.sendIntent(AddReviewIntent.Close)
        Issue12.await { prompt.takeIf { !it.isAdded } }
        activity.openTab(R.id.nav_more)
        Issue12.await { Issue12.shown<MoreFragment>(activity) }.requireView().findViewById<android.view.View>(R.id.btnReviews).performClick()
        Issue12.await { Issue12.shown<ReviewsListFragment>(activity) }
    }
}
