/*
 * Screen state; visitsUi has no default and must be passed, while currentPage and companyName are
 * vars changeable in place.
 */
package ru.garnetix.feature_reviews.add_review.main.mvi

import java.util.ArrayList

import ru.garnetix.common.entity.retrofit.response.AddReviewsResponse

data class MainReviewState(
    val visits: ArrayList<AddReviewsResponse.Visit>? = null,
    val visitsUi: ArrayList<ReviewCardUi>,
    var currentPage: Int = 0,
    var companyName: String? = null,
)
