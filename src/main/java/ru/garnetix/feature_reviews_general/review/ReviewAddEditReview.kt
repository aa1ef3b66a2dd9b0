/*
 * Sends the current review state as an edit request for the state's top-level appointment id and
 * returns the repository result.
 */
package ru.garnetix.feature_reviews_general.review

import ru.garnetix.common.compose.ImageUi
import ru.garnetix.common.entity.retrofit.request.EditReviewRequest

internal suspend fun ReviewAddViewModel.editReview(): Result<Any?> {
    // A null state falls back to id 0, no photos, rating 0, empty text and false.
    val appointmentId = state.value?.appointmentId ?: 0L
    val photos = state.value?.photos?.map(ImageUi::id) ?: listOf()
    val rating = state.value?.rating ?: 0
    val text = state.value?.text ?: ""
    val recommend = state.value?.recommend ?: false
    val model = EditReviewRequest(appointmentId, photos, rating, text, recommend)
    return repository.editReview(appointmentId, model)
}
