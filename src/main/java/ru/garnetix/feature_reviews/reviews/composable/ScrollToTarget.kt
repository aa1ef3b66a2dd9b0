/*
 * Passes a nonzero target from the holder to j, then resets the holder to zero once e.a() equals
 * it.
 */
package ru.garnetix.feature_reviews.reviews.composable

import androidx.compose.foundation.lazy.b
import unnamed.IntHolder

internal suspend fun b.scrollToTarget(scrollTarget: IntHolder) {
    if (scrollTarget.get() != 0) j(scrollTarget.get())
    if (e.a() == scrollTarget.get()) scrollTarget.set(0)
}
