/*
 * Builds a save request from the given state rather than the view model's own, and posts it to the
 * repository under the appointment's company id.
 */
package ru.garnetix.feature_reviews_general.review

import ru.garnetix.common.compose.ImageUi
import ru.garnetix.common.entity.retrofit.request.SaveReviewRequest

internal suspend fun ReviewAddViewModel.saveReview(state: ReviewAddState): Result<Any?> {
    val companyId = state.appointment?.companyId ?: 0
    // Unlike editReview, the id comes from the appointment object rather than the top-level field.
    val appointmentId = state.appointment?.appointmentId ?: 0L
    val photos = state.photos.map(ImageUi::id)
    val review = SaveReviewRequest(
        appointmentId = appointmentId,
        photos = photos,
        rating = state.rating,
        text = state.text,
        is_recommend = state.recommend
    )
    return repository.saveReview(companyId, review, 3)
}
