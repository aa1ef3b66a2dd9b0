/*
 * Ends a drag on the image viewer. If the image is neither zoomed nor panned, it measures how far
 * offsetY has moved below its vertically centered position and compares that with 30% of the base
 * height. Past that threshold it calls onDismiss; otherwise it animates offsetY back to center. A
 * zoomed or panned image instead gets a decay animation, which starts from the current x/y offsets
 * and the drag velocity and feeds every frame to setOffset.
 */
package ru.garnetix.common.compose.image_viewer

import androidx.compose.animation.core.animateDecay
import androidx.compose.animation.core.animateTo
import kotlin.math.abs
import kotlin.math.max
import unnamed.ImageViewerState
import unnamed.b27
import unnamed.jh1
import unnamed.kn7
import unnamed.lg
import unnamed.qj1
import unnamed.w91
import unnamed.wl4

// Flings a zoomed or panned image; otherwise snaps it back to the vertical center or dismisses the viewer
internal suspend fun animateBounds(
    viewerState: ImageViewerState,
    velocity: b27,
) {
    val packedVelocity = velocity.a
    val offsetYState = viewerState.offsetYState
    // Running animations are cancelled first, so only the animation started below writes to the
    // offsets.
    viewerState.cancelAnimations()

    if (!viewerState.isZoomed() && !viewerState.isPanned()) {
        viewerState.cancelAnimations()
        // Layout height comes from the lower 32 bits of layoutSize; for example, layout 1000 and
        // image 400 give a centered top of 300.
        val defaultVerticalOffset =
            Float.fromBits((viewerState.layoutSize and 0xffffffffL).toInt()) / 2f - viewerState.heightState.f() / 2f
        // Only a downward drag makes this positive, so dragging upward never dismisses.
        val heightOffset = offsetYState.f() - defaultVerticalOffset
        val snapMultiplier = 0.3f
        val offsetToCloseOverlay =
            viewerState.baseHeight() * snapMultiplier
        val onDismiss = viewerState.onDismiss

        // With base height 400 the threshold is 120, so offsetY 450 gives 150 and dismisses; a
        // null onDismiss always snaps back.
        if (onDismiss != null && heightOffset > offsetToCloseOverlay) {
            // Dragged far enough to close the viewer
            onDismiss()
        } else {
            // Animate back to the vertical center
            jh1.a(offsetYState.f(), 0f, 30).animateTo(
                targetValue = defaultVerticalOffset,
                animationSpec = w91.W(200, 6, null),
                block = {
                    viewerState.setOffsetY(value)
                }
            )
        }
    } else {
        val xOffset = viewerState.offsetXState.f()
        val yOffset = offsetYState.f()
        // X goes in the upper 32 bits and y in the lower, the same layout used when reading
        // layoutSize.
        val from = wl4(
            (xOffset.toRawBits().toLong() shl 32) or (yOffset.toRawBits().toLong() and 0xffffffffL)
        )
        val velocityX = b27.b(packedVelocity)
        val velocityY = b27.c(packedVelocity)
        val initialVelocity = wl4(
            (velocityX.toRawBits().toLong() shl 32) or (velocityY.toRawBits().toLong() and 0xffffffffL)
        )
        val animationState = jh1.b(kn7.l_2, from, initialVelocity)

        val flingDecaySpec = lg().apply {
            // velocity below which the fling stops
            a = max(1e-7f, abs(0.1f))
            // friction of the exponential decay
            b = max(0.0001f, 1f) * -4.2f
        }
        // Suspends until the decay settles, passing each frame's packed offset to setOffset.
        animationState.animateDecay(
            qj1(flingDecaySpec),
            block = {
                viewerState.setOffset(value)
            }
        )
    }
}
