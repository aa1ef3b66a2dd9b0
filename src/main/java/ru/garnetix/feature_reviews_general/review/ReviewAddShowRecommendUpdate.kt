/*
 * Recomputes showRecommend from the current rating: for example, 4 shows the option and 3 hides
 * it.
 */
package ru.garnetix.feature_reviews_general.review

internal suspend fun ReviewAddViewModel.updateShowRecommend() {
    updateState { withShowRecommend() }
}
