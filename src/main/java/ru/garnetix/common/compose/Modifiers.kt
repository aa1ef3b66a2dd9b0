package ru.garnetix.common.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Cuts the given amounts off the content's edges (e.g. the built-in vertical padding of a
 * DropdownMenu): the element reports the smaller size and the content is shifted by start/top.
 */
fun Modifier.crop(start: Dp = 0.dp, top: Dp = 0.dp, right: Dp = 0.dp, bottom: Dp = 0.dp) =
    layout { measurable, constraints ->
        val placeable = measurable.measure(constraints)
        val left = start.roundToPx()
        val up = top.roundToPx()
        val width = (placeable.width - left - right.roundToPx()).coerceAtLeast(0)
        val height = (placeable.height - up - bottom.roundToPx()).coerceAtLeast(0)
        layout(width, height) { placeable.placeRelative(-left, -up) }
    }

/** A click with the Material ripple. */
fun Modifier.rippleClickable(onClick: () -> Unit) = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = ripple(),
        onClick = onClick
    )
}

/** Pixels to dp at the current density. */
@Composable
fun pxToDp(px: Float): Dp = with(LocalDensity.current) { px.toDp() }
