/*
 * Keeps one progress value per page. When pageCount or currentPage changes, earlier pages are
 * filled, the rest are emptied, and the current page animates linearly to 1 before onPageFinished
 * reports it. A key change cancels the running animation, so a page that is left early never
 * reaches the callback.
 */
package ru.garnetix.common.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember

@Composable
fun TimedLinearProgressPagerIndicator(
    pageCount: Int,
    currentPage: Int,
    pageDurationMillis: Long,
    onPageFinished: (Int) -> Unit
) {
    // Rebuilt only when pageCount changes, so the values survive page switches.
    val progresses = remember(pageCount) { List(pageCount) { Animatable(0f) } }
    LaunchedEffect(pageCount, currentPage) {
        // Empty or out-of-range input skips indexing into progresses.
        if (pageCount == 0 || currentPage < 0 || currentPage >= pageCount) {
            return@LaunchedEffect
        }
        // Pages before the current one are full, the current one and the rest start empty
        for (index in 0 until pageCount) {
            when {
                index == currentPage -> progresses[index].snapTo(0f)
                index < currentPage -> progresses[index].snapTo(1f)
                else -> progresses[index].snapTo(0f)
            }
        }
        progresses[currentPage].animateTo(1f, tween(pageDurationMillis.toInt(), easing = LinearEasing))
        if (currentPage < pageCount) {
            onPageFinished(currentPage)
        }
    }
}
