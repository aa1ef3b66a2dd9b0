package ru.garnetix.common.compose.image_viewer

import unnamed.ImageViewerState
import unnamed.wl4
import unnamed.z46

/** Animates the image to its current scale, keeping the touched point in place, and clamps the
 * resulting offset so the image never leaves its allowed bounds
 * @param viewerState: View state which contains scale info and bounds limits
 * @param targetOffset: Touch position the zoom is focused on; ignored if it is not finite
 * */
internal suspend fun clampOffset(
    viewerState: ImageViewerState,
    targetOffset: wl4
) {
    val packedTarget = targetOffset.a
    val scale = viewerState.scale
    val layoutSize = viewerState.layoutSize
    if (z46.a(layoutSize, 0L)) return
    val scaledWidth = viewerState.baseWidth() * scale
    // Height is derived from width so the aspect ratio holds, e.g. width 1000 at ratio 2 gives
    // 500.
    val scaledHeight = scaledWidth / viewerState.aspectRatio
    var calculatedX = viewerState.baseOffsetXState.f() * scale
    // the lower 32 bits of a packed size hold its height
    val layoutHeight = Float.fromBits((layoutSize and 0xffffffffL).toInt())
    // Without a usable touch point, Y centers the scaled image in the layout and X keeps the base
    // offset times scale.
    var calculatedY = layoutHeight / 2 - scaledHeight / 2

    // the touch position is used only if both of its coordinates are finite
    val maskedTarget = packedTarget and 0x7fffffff7fffffffL
    if (maskedTarget != 0x7fc000007fc00000L &&
        ((maskedTarget + 0x007fffff007fffffL) and (Long.MIN_VALUE or 0x80000000L)) == 0L
    ) {
        val targetY = Float.fromBits((packedTarget and 0xffffffffL).toInt())
        // A touch above or below the displayed image returns with no animation at all.
        if (targetY < viewerState.displayedTop()) return
        val top = viewerState.displayedTop()
        if (targetY > viewerState.displayedHeight() + top) return
        val targetX = Float.fromBits((packedTarget shr 32).toInt())
        val xFraction = targetX / viewerState.widthState.f()
        val yFraction = (targetY - viewerState.displayedTop()) / viewerState.displayedHeight()
        // Keeps the touched point under the finger, e.g. targetX 300 on width 600 is fraction 0.5;
        // with scaledWidth 1200 this gives -300, so scaled point 600 lands at 300.
        calculatedX = -(xFraction * scaledWidth - targetX)
        calculatedY = targetY - yFraction * scaledHeight
    }

    val bounds = viewerState.offsetBounds(scaledWidth, scaledHeight)
    // Lower limits are applied before upper ones, so if a bound pair crosses, the upper limit
    // wins.
    if (calculatedX < bounds.a) {
        calculatedX = bounds.a
    }
    if (calculatedX > bounds.c) {
        calculatedX = bounds.c
    }
    if (calculatedY < bounds.b) {
        calculatedY = bounds.b
    }
    if (calculatedY > bounds.d) {
        calculatedY = bounds.d
    }
    viewerState.animateTransform(scaledWidth, scaledHeight, calculatedX, calculatedY)
}
