// Stand-in for the rating-bar library (not served by any registry here): the members the app calls,
// written from its caller. Draws itemCount stars from the given vectors and tints, partly filled
// up to the rating; a tap or a drag reports the rating under the pointer, snapped to ratingInterval.
package com.smarttoolfactory.ratingbar

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.smarttoolfactory.ratingbar.model.GestureStrategy
import com.smarttoolfactory.ratingbar.model.RateChangeStrategy
import com.smarttoolfactory.ratingbar.model.RatingInterval

@Composable
fun RatingBar(
    rating: Float,
    modifier: Modifier = Modifier,
    space: Dp = 0.dp,
    imageVectorEmpty: ImageVector,
    imageVectorFilled: ImageVector,
    tintEmpty: Color,
    tintFilled: Color,
    rateChangeStrategy: RateChangeStrategy = RateChangeStrategy.AnimatedChange(),
    gestureStrategy: GestureStrategy = GestureStrategy.DragAndPress,
    itemCount: Int = 5,
    ratingInterval: RatingInterval = RatingInterval.Full,
    onRatingChange: (Float) -> Unit,
) {
    val shown = remember { Animatable(rating) }
    LaunchedEffect(rating, rateChangeStrategy) {
        when (rateChangeStrategy) {
            is RateChangeStrategy.AnimatedChange -> shown.animateTo(rating, rateChangeStrategy.animationSpec)
            RateChangeStrategy.InstantChange -> shown.snapTo(rating)
        }
    }
    // The rating under x: whole stars passed plus the part of the star under the pointer.
    fun ratingAt(x: Float, width: Int, spacePx: Float): Float {
        val star = (width - spacePx * (itemCount - 1)) / itemCount
        val whole = (x / (star + spacePx)).toInt().coerceIn(0, itemCount - 1)
        val part = ((x - whole * (star + spacePx)) / star).coerceIn(0f, 1f)
        return ratingInterval.snap(whole + part).coerceIn(0f, itemCount.toFloat())
    }
    val gestures = when (gestureStrategy) {
        GestureStrategy.DragAndPress -> Modifier
            .pointerInput(itemCount, ratingInterval, onRatingChange) {
                detectTapGestures { onRatingChange(ratingAt(it.x, size.width, space.toPx())) }
            }
            .pointerInput(itemCount, ratingInterval, onRatingChange) {
                detectHorizontalDragGestures { change, _ -> onRatingChange(ratingAt(change.position.x, size.width, space.toPx())) }
            }
    }
    Row(
        modifier = modifier
            .semantics { progressBarRangeInfo = ProgressBarRangeInfo(rating, 0f..itemCount.toFloat(), itemCount - 1) }
            .then(gestures),
        horizontalArrangement = Arrangement.spacedBy(space),
    ) {
        repeat(itemCount) { index ->
            Box(Modifier.fillMaxHeight().aspectRatio(1f)) {
                Image(imageVectorEmpty, null, Modifier.fillMaxHeight().aspectRatio(1f), colorFilter = ColorFilter.tint(tintEmpty))
                Image(
                    imageVectorFilled, null,
                    Modifier.fillMaxHeight().aspectRatio(1f).drawWithContent {
                        val fill = (shown.value - index).coerceIn(0f, 1f)
                        clipRect(right = size.width * fill) { this@drawWithContent.drawContent() }
                    },
                    colorFilter = ColorFilter.tint(tintFilled),
                )
            }
        }
    }
}
