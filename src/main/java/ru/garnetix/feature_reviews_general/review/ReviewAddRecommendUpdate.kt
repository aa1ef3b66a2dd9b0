/*
 * Sets the recommend flag on the view model's state through updateState.
 */
package ru.garnetix.feature_reviews_general.review

internal suspend fun ReviewAddViewModel.updateRecommend(recommend: Boolean) {
    updateState { withRecommend(recommend) }
}
