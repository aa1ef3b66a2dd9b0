/*
 * Captures every argument of one reviewListContent call so that the same call can be repeated
 * later with a new Composer and new change flags.
 */
package ru.garnetix.feature_reviews.add_review.list.composables

import androidx.compose.runtime.Composer
import ru.garnetix.feature_reviews.add_review.list.mvi.ReviewListState

/**
 * Holds the state, eleven callbacks of different arities and three integers as they were given;
 * nothing here reads or changes them, it only passes them on.
 */
class ReviewListRestartLambda(
    val state: ReviewListState,
    val callback1: (Any?) -> Any?,
    val callback2: (Any?) -> Any?,
    val callback3: (Any?) -> Any?,
    val callback4: (Any?, Any?) -> Any?,
    val callback5: (Any?) -> Any?,
    val callback6: (Any?, Any?) -> Any?,
    val callback7: (Any?, Any?, Any?, Any?) -> Any?,
    val callback8: (Any?, Any?) -> Any?,
    val callback9: (Any?) -> Any?,
    val callback10: (Any?, Any?) -> Any?,
    val callback11: (Any?, Any?) -> Any?,
    val startIndex: Int,
    val pageCount: Int,
    val selectedTab: Int
) : Function2<Composer?, Int, Any?> {
    /**
     * Each call forwards the stored values in the same order, adds the given composer and changed
     * bits, and returns whatever reviewListContent returns.
     */
    override fun invoke(composer: Composer?, changed: Int): Any? {
        return reviewListContent(
            state = this.state,
            callback1 = this.callback1,
            callback2 = this.callback2,
            callback3 = this.callback3,
            callback4 = this.callback4,
            callback5 = this.callback5,
            callback6 = this.callback6,
            callback7 = this.callback7,
            callback8 = this.callback8,
            callback9 = this.callback9,
            callback10 = this.callback10,
            callback11 = this.callback11,
            startIndex = this.startIndex,
            pageCount = this.pageCount,
            selectedTab = this.selectedTab,
            composer,
            changed
        )
    }
}
