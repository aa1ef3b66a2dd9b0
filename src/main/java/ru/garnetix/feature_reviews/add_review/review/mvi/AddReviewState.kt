/*
 * Holds the state of the screen for reviewing an appointment: company, employee and service
 * details to display, plus the user's rating, text, attached images and flags. It is Parcelable so
 * the whole state can be saved and restored, and toRequest builds the save request from it.
 */
package ru.garnetix.feature_reviews.add_review.review.mvi

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.garnetix.common.entity.retrofit.request.SaveReviewRequest
import ru.garnetix.common.utils.Dates
import ru.garnetix.feature_reviews.R
import ru.garnetix.feature_reviews.add_review.common.ImageUi

@Parcelize
data class AddReviewState(
    val appointmentId: Long = 0,
    val companyId: Int = 0,
    val type: String? = null,
    val companyName: String? = null,
    val companyIcon: String? = null,
    val companyAddress: String? = null,
    val dateTime: String? = null,
    val employeeName: String? = null,
    val employeeIcon: String? = null,
    val servicesNames: String? = null,
    val tipsUrl: String? = null,
    var rating: Int = 0,
    var userText: String = "",
    var images: ArrayList<ImageUi> = arrayListOf(),
    var saved: Boolean = false,
    var good: Boolean = false,
    val anonymous: Boolean = false
) : Parcelable {

    fun getFormattedDate(): String {
        // With no date, returns an empty string instead of calling the formatter.
        dateTime ?: return ""
        return Dates.formatSingleDateForEntry(dateTime)
    }

    /**
     * Maps ratings 0 to 5 to string resource ids; any other value, such as 7, shows the rating_0
     * text.
     */
    val ratingText: Int
        get() = when (rating) {
            0 -> R.string.rating_0
            1 -> R.string.rating_1
            2 -> R.string.rating_2
            3 -> R.string.rating_3
            4 -> R.string.rating_4
            5 -> R.string.rating_5
            else -> R.string.rating_0
        }

    /**
     * Sends only the image ids and omits companyId and all display fields.
     */
    fun toRequest() = SaveReviewRequest(
        appointmentId,
        images.map { it.id },
        rating,
        userText,
        anonymous
    )
}
