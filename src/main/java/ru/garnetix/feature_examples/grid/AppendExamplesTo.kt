/*
 * Builds the grid state after a page arrives and advances paging by the page's size.
 */
package ru.garnetix.feature_examples.grid

import ru.garnetix.feature_examples.models.ExampleUi
import unnamed.ExampleGridState

internal fun ExampleGridState.appendExamplesTo(newExamples: ArrayList<ExampleUi>): ExampleGridState {
    val offset = paging?.offset ?: 0
    // At offset 0 the page starts a fresh list; otherwise it is appended. The offset is read
    // before the advance below, so this choice uses the offset from before this page.
    val list = if (offset == 0) newExamples else examples + newExamples

    paging!!.advance(newExamples.size)

    return copy(examples = list, paging = paging)
}
