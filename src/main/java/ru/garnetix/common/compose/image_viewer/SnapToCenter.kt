/*
 * Animates the image back to its base size, with x offset 0 and the image vertically centered in
 * the layout. It returns immediately while the layout size is still zero.
 */
package ru.garnetix.common.compose.image_viewer

import unnamed.ImageViewerState
import unnamed.z46

internal suspend fun snapToCenter(viewerState: ImageViewerState) {
    val layoutSize = viewerState.layoutSize
    if (z46.a(layoutSize, 0L)) return
    val scaledWidth = viewerState.baseWidth()
    val scaledHeight = viewerState.baseHeight()
    // the lower 32 bits of a packed size hold its height
    val layoutHeight = Float.fromBits((layoutSize and 0xffffffffL).toInt())
    // For example, layout height 1000 and base height 400 give 300.
    val yOffset =
        layoutHeight / 2 - scaledHeight / 2
    viewerState.animateTransform(
        width = scaledWidth,
        height = scaledHeight,
        xOffset = 0f,
        yOffset = yOffset
    )
}
