/*
 * Defines the closed set of actions the add-review flow can send, and because the class is sealed,
 * a when over an intent must cover every subtype listed here.
 */
package ru.garnetix.feature_reviews.add_review.review.mvi

import ru.garnetix.common.entity.ServerImage
import ru.garnetix.common.entity.retrofit.response.AddReviewsResponse
import ru.garnetix.feature_reviews.add_review.common.ImageUi

sealed class AddReviewIntent {

    data object Close : AddReviewIntent()

    data object SaveReview : AddReviewIntent()

    data class EditText(val text: String) : AddReviewIntent()

    data class ChangeRating(val rating: Int) : AddReviewIntent()

    data class DeletePhoto(val image: ImageUi) : AddReviewIntent()

    /**
     * Carries a whole list of server images, whereas DeletePhoto names a single UI image.
     */
    data class ChangePhotos(val photos: ArrayList<ServerImage>) : AddReviewIntent()

    /**
     * Delivers the visit and a starting rating together as one intent.
     */
    data class InitParameters(
        val visit: AddReviewsResponse.Visit,
        val rating: Int
    ) : AddReviewIntent()

    data class EditAnon(val isAnon: Boolean) : AddReviewIntent()

    /**
     * The type is nullable, so handlers must cope with it being absent.
     */
    data class RepeatAppointment(val appointmentId: Long, val type: String?) : AddReviewIntent()

    /**
     * Only companyId is required, while name, icon and address may be null.
     */
    data class StartComplaint(
        val companyId: Int,
        val companyName: String?,
        val companyIcon: String?,
        val companyAddress: String?
    ) : AddReviewIntent()
}
