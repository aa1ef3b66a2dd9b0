/*
 * Counterpart of ReviewsListComposableKtShowRatingLambda, which writes the same shared flag.
 */
package ru.garnetix.module.review.composable

import androidx.compose.runtime.MutableState

/** Closes the rating filter dropdown. */
internal class ReviewsListComposableKtHideRatingLambda(
    private val showRatingFilter: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        showRatingFilter.value = false
    }
}
