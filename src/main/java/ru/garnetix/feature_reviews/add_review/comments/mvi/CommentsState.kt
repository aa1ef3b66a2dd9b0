/*
 * Immutable screen state holding an optional answer and company, both null until something sets
 * them.
 */
package ru.garnetix.feature_reviews.add_review.comments.mvi

import ru.garnetix.common.entity.ReviewV2
import ru.garnetix.common.entity.retrofit.response.AddReviewsResponse

data class CommentsState(
    val answer: ReviewV2.Answer? = null,
    val company: AddReviewsResponse.Company? = null
) {
}
