/*
 * Reads pageCount and currentPage from the pager state during composition, so a page change
 * recomposes the row with the accent dot moved.
 */
package ru.garnetix.common.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import ru.garnetix.common.R

/** One dot per page, the current page's dot in the accent colour; nothing for a single page. */
@Composable
fun PagerIndicator(pagerState: PagerState, modifier: Modifier = Modifier) {
    // With zero or one page nothing is composed, not even the vertical padding.
    if (pagerState.pageCount < 2) return
    Row(
        modifier = modifier.padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // Dots are 6 dp circles 6 dp apart; 3 pages give a row 6·3 + 6·2 = 30 dp wide.
        repeat(pagerState.pageCount) { page ->
            val color = if (page == pagerState.currentPage) R.color.blue else R.color.gray_6
            Box(
                modifier = Modifier
                    .size(6.dp)
                    .background(colorResource(color), CircleShape)
            )
        }
    }
}
