/*
 * Defines the closed set of events the add-review screen can receive; because the class is sealed,
 * a when over these intents can be exhaustive without an else branch.
 */
package ru.garnetix.feature_reviews.add_review.main.mvi

import java.util.ArrayList

import ru.garnetix.common.entity.retrofit.response.AddReviewsResponse

sealed class MainReviewIntent {
    // Initial data for the screen
    data class InitParameters(
        val visits: ArrayList<AddReviewsResponse.Visit>,
        val companyName: String? = null
    ) : MainReviewIntent()

    data class ChangeRating(val rating: Int) : MainReviewIntent()

    data class PageChange(val page: Int) : MainReviewIntent()

    data class SkipAfterRate(val appointmentId: Long) : MainReviewIntent()

    data class SkipRate(val appointmentId: Long, val companyId: Int) : MainReviewIntent()

    /**
     * GoToReviews and Close carry no data, so each is a single shared object instance.
     */
    data object GoToReviews : MainReviewIntent()

    data object Close : MainReviewIntent()
}
