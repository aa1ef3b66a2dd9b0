/*
 * Suspends while it collects reviewsFlow into a ReviewsCollector built from the given context,
 * pane and state, and returns only when the flow completes.
 */
package ru.garnetix.core.base_ui

import android.content.Context

import ru.garnetix.feature_more.reviews.ReviewsViewModel

import unnamed.PaneState
import unnamed.ReviewsViewState

private suspend fun ReviewsViewModel.collect(
    context: Context,
    pane: PaneState,
    state: ReviewsViewState?,
): Unit =
    reviewsFlow
        .collect(
            ReviewsCollector(
                context,
                pane,
                state,
            )
        )
