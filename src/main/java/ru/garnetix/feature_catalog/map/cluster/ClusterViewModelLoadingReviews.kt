/*
 * Fetches the first 10 approved, unfinished reviews for one company. It returns their data, or
 * null when the repository result holds no value or its data is null.
 */
package ru.garnetix.feature_catalog.map.cluster

import ru.garnetix.common.entity.retrofit.request.ReviewsListRequest
import ru.garnetix.common.entity.retrofit.response.ReviewsListResponse
import unnamed.ClusterViewModel

internal suspend fun ClusterViewModel.loadingReviews(companyId: Int): ReviewsListResponse.Data? =
    repository.getReviews(
        ReviewsListRequest(
            count = 10,
            offset = 0,
            is_approved = true,
            is_finished = false,
            company_id = companyId
        )
    ).getOrNull()?.data
