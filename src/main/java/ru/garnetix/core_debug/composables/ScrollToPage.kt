package ru.garnetix.core_debug.composables

import androidx.compose.foundation.pager.PagerState

// Moves the debug pane pager to the given page.
internal suspend fun scrollToPage(pagerState: PagerState, page: Int) {
    // Callable only from a coroutine, since this function suspends until the pager call returns.
    pagerState.scrollToPage(page)
}
