/*
 * Holds one review card's display data and turns its raw date string and numeric rating into
 * values the UI can show.
 */
package ru.garnetix.common.entity

import ru.garnetix.R
import unnamed.DateFormatter
import unnamed.DatePatterns

data class ReviewCardUi(
    val appointmentId: Long = 0,
    val companyId: Int = 0,
    val companyName: String? = null,
    val companyIcon: String? = null,
    val companyAddress: String? = null,
    val dateTime: String? = null,
    val employeeName: String? = null,
    val employeeIcon: String? = null,
    val employeeId: Int? = null,
    val servicesNames: String? = null,
    var rating: Int = 0
) {
    fun getFormattedDate(): String {
        // A null dateTime skips the formatter and gives an empty string.
        return dateTime?.let {
            DateFormatter.convertSecondDate(it, DatePatterns.REVIEW_DATE)
        } ?: ""
    }

    /**
     * Returns a string resource id rather than text; any rating outside 1 to 5, including the
     * default 0, maps to rating_empty.
     */
    fun getRatingText(): Int = when (rating) {
        1 -> R.string.rating_1
        2 -> R.string.rating_2
        3 -> R.string.rating_3
        4 -> R.string.rating_4
        5 -> R.string.rating_5
        else -> R.string.rating_empty
    }
}
