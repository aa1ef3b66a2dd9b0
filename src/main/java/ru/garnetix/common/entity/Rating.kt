/*
 * Keeps a running average rating and the review count behind it, updated incrementally as single
 * ratings are added or removed.
 */
package ru.garnetix.common.entity

import java.text.DecimalFormat

class Rating(
    var value : Float,
    private var reviewsCount: Int
) {
    fun addRating(rating: Float) {
        // Example: 4.0 over 3 reviews plus 5 gives (12+5)/4 = 4.25.
        value = (value * reviewsCount + rating) / (reviewsCount + 1)

        reviewsCount++
    }

    fun removeRating(rating: Float) {
        // Undoes addRating, and reaching zero reviews resets value to 0.
        reviewsCount--
        if (reviewsCount == 0)
            value = 0f
        else
            value = (value * (reviewsCount + 1) - rating) / reviewsCount
    }

    fun getFormatRating(): String {
        return DecimalFormat("##.#").format(value)
    }

    fun setCount(count: Int) {
        reviewsCount = count
    }
}
