package ru.garnetix.feature_reviews.add_review.list.composables

import androidx.compose.runtime.Composable

/**
 * Shared composable lambdas of the review list.
 */
internal object `ComposableSingletons$ReviewListComposablesKt` {
    // Renders nothing.
    internal val lambda_1: @Composable () -> Unit = {}
}
