/*
 * Builds a fresh CommentsState from the answer and company alone, ignoring the receiver's values;
 * either argument may be null.
 */
package ru.garnetix.feature_reviews_general.comments

import ru.garnetix.common.entity.retrofit.response.AddReviewsResponse
import ru.garnetix.common.entity.retrofit.response.ReviewsListResponse
import unnamed.CommentsState

internal fun CommentsState.processInit(answer: ReviewsListResponse.ReviewV2.Answer?, company: AddReviewsResponse.Company?): CommentsState {
    return CommentsState(
        answer,
        company
    )
}
