package ru.garnetix.core_debug.composables

import unnamed.nl1

// Moves the debug pane pager to the given page.
internal suspend fun scrollToPage(pagerState: nl1, page: Int) {
    // Callable only from a coroutine, since this function suspends until the pager call returns.
    pagerState.scrollToPage(page)
}
