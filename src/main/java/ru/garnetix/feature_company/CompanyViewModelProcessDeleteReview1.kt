/*
 * Deletes a review through the repository, sending id 0L for a null review.
 */
package ru.garnetix.feature_company

import ru.garnetix.common.entity.ReviewUi

internal suspend fun CompanyViewModel.processDeleteReview1(
    review: ReviewUi?
) = dataRepository.deleteReview(
    review?.id ?: 0L
)
