/*
 * Defines how a rating bar applies a new rating: either at once or animated with a Float animation
 * spec.
 */
package com.smarttoolfactory.ratingbar.model

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween

sealed class RateChangeStrategy {
    /**
     * Applies the new rating with no animation.
     */
    data object InstantChange : RateChangeStrategy()

    /**
     * Animate rating selection based on [AnimationSpec]
     */
    data class AnimatedChange(
        val animationSpec: AnimationSpec<Float> = tween(
            durationMillis = 300, delayMillis = 0,
            easing = LinearEasing
        )
    ) : RateChangeStrategy()
}
