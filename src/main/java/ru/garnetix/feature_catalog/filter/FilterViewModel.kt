/*
 * Declares loadItems, which fetches items for the storage's selected item id.
 */
package ru.garnetix.feature_catalog.filter

internal suspend fun FilterViewModel.loadItems() =
    repository.fetchItems(repository.storage.selectedItem().id)
