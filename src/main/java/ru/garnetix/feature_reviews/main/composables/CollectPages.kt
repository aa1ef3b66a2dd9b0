package ru.garnetix.feature_reviews.main.composables

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow

// Forwards every page change of the pager to the callback.
internal suspend fun collectPages(pagerState: PagerState, onPageChanged: (Int) -> Unit) {
    // Emits the current page at once, then each distinct change; suspends until the calling
    // coroutine is cancelled.
    snapshotFlow { pagerState.currentPage }.collect { page ->
        onPageChanged(page)
    }
}
