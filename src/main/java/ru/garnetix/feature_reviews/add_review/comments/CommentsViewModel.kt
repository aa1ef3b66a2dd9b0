/*
 * Keeps the answer and company for the review comments screen as MVI state. Each intent is handled
 * in its own coroutine on the IO dispatcher, and InitParameters copies both values into the state.
 */
package ru.garnetix.feature_reviews.add_review.comments

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.garnetix.common.core.BaseMVIViewModel
import ru.garnetix.common.entity.ReviewV2
import ru.garnetix.common.entity.retrofit.response.AddReviewsResponse
import ru.garnetix.feature_reviews.add_review.comments.mvi.CommentsIntent
import ru.garnetix.feature_reviews.add_review.comments.mvi.CommentsState

class CommentsViewModel : BaseMVIViewModel<CommentsState, CommentsIntent>() {

    override fun getInitialState() = CommentsState()

    override fun init() {}

    override fun processIntents(intent: CommentsIntent) {
        // processIntents returns at once, because the work runs on viewModelScope and is cancelled
        // when the view model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            when (intent) {
                is CommentsIntent.InitParameters -> {
                    processInit(intent.answer, intent.company)
                }
            }
        }
    }

    /**
     * A null answer or company is stored as it is and replaces any earlier value.
     */
    private fun processInit(answer: ReviewV2.Answer?, company: AddReviewsResponse.Company?) {
        updateStateImmediately { state ->
            state.copy(answer = answer, company = company)
        }
    }
}
