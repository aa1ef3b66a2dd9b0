/*
 * Stores the target page in the list state first, then animates the pager to it, suspending until
 * the scroll finishes.
 */
package ru.garnetix.feature_reviews.add_review.list.composables

import androidx.compose.foundation.pager.PagerState
import ru.garnetix.feature_reviews.add_review.list.mvi.ReviewListState

internal suspend fun scrollToPage(state: ReviewListState, index: Int, pagerState: PagerState) {
    state.currentPage = index
    pagerState.animateScrollToPage(index)
}
