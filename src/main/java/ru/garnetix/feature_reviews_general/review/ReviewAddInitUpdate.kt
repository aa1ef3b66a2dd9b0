/*
 * Applies the initial screen values to the view model's state in a single state update, leaving
 * the field mapping to withInitParameters.
 */
package ru.garnetix.feature_reviews_general.review

import ru.garnetix.beauty.business.feature_photo_preview.models.PhotoUi
import ru.garnetix.common.entity.retrofit.response.ReservationResponse
import ru.garnetix.feature_reviews_general.review.mvi.ReviewAppointment

internal suspend fun ReviewAddViewModel.initParameters(
    photoList: List<PhotoUi>,
    isRecommend: Boolean?,
    appointment: ReviewAppointment?,
    appointmentId: Long?,
    rating: Int,
    name: String?,
    flocktory: ReservationResponse.Flocktory?,
    referralId: String?,
) {
    // Arguments are passed in the same order that withInitParameters declares them.
    updateState { withInitParameters(photoList,  isRecommend, appointment, appointmentId, rating, name, flocktory, referralId) }
}
