/*
 * Jumps the pager straight to the page held in the TabScrollRequest, without animation; run must
 * be called from a coroutine.
 */
package ru.garnetix.feature_more.reviews.composables

import androidx.compose.foundation.pager.PagerState
import unnamed.TabScrollRequest

internal class TabScreenScrollEffect(
    private val pagerState: PagerState,
    private val scrollRequest: TabScrollRequest
) {
    suspend fun run() {
        pagerState.scrollToPage(scrollRequest.page)
    }
}
