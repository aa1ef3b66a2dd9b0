/*
 * Lists the actions the reviews screen can send; because the class is sealed, a when over it can
 * cover all six, and each carries only the data its action needs.
 */
package ru.garnetix.module.review

import ru.garnetix.common.entity.dynamic_filter.FilterValue
import ru.garnetix.feature_reviews.add_review.list.mvi.ReviewUI

sealed class ReviewsScreenIntent {
    data class InitParams(
        val companyId: Int
    ) : ReviewsScreenIntent()
    /**
     * value defaults to null, so a filter can be sent with only a type and a name.
     */
    data class SetFilters(
        val type: String,
        val name: String,
        val value: List<FilterValue>? = null,
    ) : ReviewsScreenIntent()
    data class LoadFilter(
        val companyId: Int
    ) : ReviewsScreenIntent()
    data class RemoveReview(
        val review: ReviewUI
    ) : ReviewsScreenIntent()
    data class GoToProfile(
        val companyId: Int,
        val companyName: String,
    ) : ReviewsScreenIntent()
    data class SkipAfterRate(
        val appointmentId: Long
    ) : ReviewsScreenIntent()


}
