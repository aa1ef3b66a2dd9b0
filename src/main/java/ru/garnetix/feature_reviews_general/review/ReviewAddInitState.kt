/*
 * Copies a state with the initial screen values filled in. The name argument becomes the review
 * text, and each preview photo becomes an image with its id and link. A null recommend flag
 * becomes false, and all other fields keep their values.
 */
package ru.garnetix.feature_reviews_general.review

import ru.garnetix.beauty.business.feature_photo_preview.models.PhotoUi
import ru.garnetix.common.compose.ImageUi
import ru.garnetix.common.entity.retrofit.response.ReservationResponse
import ru.garnetix.feature_reviews_general.review.mvi.ReviewAppointment

internal fun ReviewAddState.withInitParameters(
    photoList: List<PhotoUi>,
    isRecommend: Boolean?,
    appointment: ReviewAppointment?,
    appointmentId: Long?,
    rating: Int,
    name: String?,
    flocktory: ReservationResponse.Flocktory?,
    referralId: String?,
) = copy(
    appointment = appointment,
    appointmentId = appointmentId,
    rating = rating,
    text = name,
    photos = photoList.map { ImageUi(it.id, it.link) },
    recommend = isRecommend ?: false,
    flocktory = flocktory,
    referralId = referralId,
)
