/*
 * Holds the review list screen's state: appointment id, page, badge count, a paged ReviewUI flow
 * and visit lists; var fields can change without copy().
 */
package ru.garnetix.feature_reviews.add_review.list.mvi

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import ru.garnetix.common.entity.retrofit.response.AddReviewsResponse
import ru.garnetix.feature_reviews.add_review.main.mvi.ReviewCardUi

/**
 * list stays null until a paging flow is assigned; visits starts as an empty list, while visitsUi
 * starts as null.
 */
data class ReviewListState(
    var appointmentId: Long = 0,
    var currentPage: Int = 0,
    var badges: Int = 0,
    var list: Flow<PagingData<ReviewUI>>? = null,
    val visitsUi: ArrayList<ReviewCardUi>? = null,
    val visits : ArrayList<AddReviewsResponse.Visit> = arrayListOf(),
    var fake: List<ReviewUI> = listOf()
)
