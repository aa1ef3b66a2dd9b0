/*
 * Display model for one review card, whose mutable rating selects the label resource shown for it.
 */
package ru.garnetix.feature_reviews.add_review.main.mvi

import ru.garnetix.common.utils.Dates
import ru.garnetix.feature_reviews.R

data class ReviewCardUi(
    val appointmentId: Long = 0,
    val companyId: Int = 0,
    val companyName: String? = null,
    val companyIcon: String? = null,
    val companyAddress: String? = null,
    val dateTime: String? = null,
    val employeeName: String? = null,
    val employeeIcon: String? = null,
    val servicesNames: String? = null,
    var rating: Int = 0
) {
    /**
     * Recomputed on every read; a null dateTime gives an empty string and skips the formatter.
     */
    val formattedDate: String get() = if (dateTime == null) "" else Dates.formatSingleDateForEntry(dateTime)

    // String resource describing the current rating
    val ratingText: Int
        get() = when (rating) {
            // Ratings outside 0 to 5, for example -1 or 6, fall back to the rating_0 label, the
            // same as an unrated card.
            0 -> R.string.rating_0
            1 -> R.string.rating_1
            2 -> R.string.rating_2
            3 -> R.string.rating_3
            4 -> R.string.rating_4
            5 -> R.string.rating_5
            else -> R.string.rating_0
        }
}
