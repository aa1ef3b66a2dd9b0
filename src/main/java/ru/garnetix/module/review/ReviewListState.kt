/*
 * Holds the review screen's state: the rating summary and a paged flow of reviews, both null until
 * assigned.
 */
package ru.garnetix.module.review

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import ru.garnetix.common.entity.retrofit.response.ReviewsListResponse

data class ReviewListState(
    var evaluation : ReviewsListResponse.Data.Evaluation? = null,
    var list : Flow<PagingData<ReviewUI>>? = null
)
