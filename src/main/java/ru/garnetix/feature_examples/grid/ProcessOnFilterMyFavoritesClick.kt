/*
 * Toggles the favorites-only filter and replaces paging with a new object built from the toggled
 * value and the stored position.
 */
package ru.garnetix.feature_examples.grid

import unnamed.ExamplesPaging

internal suspend fun ExampleGridViewModel.processOnFilterMyFavoritesClick() {
    updateState {
        val newValue = !it.favoritesOnly
        val callback = ExamplesPagingCallback(this, it.position, newValue)
        val paging = ExamplesPaging(callback)

        it.copy(
            favoritesOnly = newValue,
            paging = paging
        )
    }
}
