// Stand-in for the rating-bar library (not served by any registry here): the members the app calls.
package com.smarttoolfactory.ratingbar.model

import kotlin.math.ceil

/** The steps a chosen rating snaps to. */
enum class RatingInterval {
    Full;

    fun snap(value: Float): Float = ceil(value)
}
