/*
 * Replaces the grid's examples and favorites flag, and restores the existing paging object from
 * the given Bundle.
 */
package ru.garnetix.feature_examples.grid

import android.os.Bundle
import ru.garnetix.feature_examples.models.ExampleUi

internal suspend fun ExampleGridViewModel.processOnExamplesUpdated(
    newExamples: List<ExampleUi>?,
    favoritesOnly: Boolean,
    pagingBundle: Bundle?) {

    updateState {
        // A null list clears the grid rather than keeping the old items.
        val examples = newExamples ?: listOf()
        // restore changes paging in place, and the same object is copied below. With no paging,
        // the Bundle is ignored.
        it.paging?.restore(pagingBundle)

        it.copy(
            examples = examples,
            favoritesOnly = favoritesOnly,
            paging = it.paging
        )
    }
}
