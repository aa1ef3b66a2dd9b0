/*
 * Declares the intents the comments screen accepts; InitParameters carries the optional answer and
 * company it starts from.
 */
package ru.garnetix.feature_reviews.add_review.comments.mvi

import ru.garnetix.common.entity.ReviewV2
import ru.garnetix.common.entity.retrofit.response.AddReviewsResponse

sealed class CommentsIntent {
    data class InitParameters(
        val answer: ReviewV2.Answer?,
        val company: AddReviewsResponse.Company?
    ) : CommentsIntent()

}
