/*
 * Sets the shared flag that the hide and click handlers reset to false.
 */
package ru.garnetix.module.review.composable

import androidx.compose.runtime.MutableState

/** Opens the rating filter dropdown. */
internal class ReviewsListComposableKtShowRatingLambda(
    private val showRatingFilter: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        showRatingFilter.value = true
    }
}
