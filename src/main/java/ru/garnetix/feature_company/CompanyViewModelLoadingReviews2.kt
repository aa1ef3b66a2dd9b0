/*
 * Fetches the reviews list for a company and worker, with the remaining request fields fixed.
 */
package ru.garnetix.feature_company

import ru.garnetix.common.entity.retrofit.request.ReviewsListRequest

internal suspend fun CompanyViewModel.loadingReviews2(
    companyId: Int,
    workerId: Int
) = dataRepository.getReviewsList(
    ReviewsListRequest(10, 0, true, false, companyId, workerId)
)
