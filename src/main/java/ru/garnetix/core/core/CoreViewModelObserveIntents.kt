/*
 * Consumes queued intents in arrival order, drops throttled ones that come too soon, and runs each
 * remaining intent through reduce inside updateState, recording the intent and any Effect result.
 */
package ru.garnetix.core.core

import ru.garnetix.feature_more.reviews.ReviewsViewModel
import unnamed.Effect
import unnamed.ThrottledIntent

internal suspend fun CoreViewModel.observeIntents() {
    for (intent in intents) {
        // Throttled intents arriving less than a second after the previous one are dropped
        val effectivePass = run {
            val viewModel = this as ReviewsViewModel
            if (intent is ThrottledIntent) {
                val currentTime = System.currentTimeMillis()
                // Dropped intents leave lastThrottleTime alone, so the window counts from the last
                // accepted one: accepted at 5000, 5800 is dropped, 6000 passes.
                if (currentTime - viewModel.lastThrottleTime < 1000L) {
                    null
                } else {
                    viewModel.lastThrottleTime = currentTime
                    intent
                }
            } else {
                intent
            }
        }

        if (effectivePass != null) {
            lastIntent = intent
            // The reducer's result becomes the state unchanged. An Effect is also kept in
            // pendingEffect, along with its intent.
            updateState { state ->
                val result = reduce(state, intent)
                if (result is Effect) {
                    pendingEffect = result
                    lastEffectIntent = intent
                }
                result
            }
        }
    }
}
