/*
 * Loads the page for pageKey and publishes non-null results, marking the last page on an empty
 * list.
 */
package ru.garnetix.common.utils

private suspend fun Pager.loadNextPage() {
    isLoading = true
    try {
        val newItems = load(pageKey)
        if (newItems != null) {
            hasLoaded = true
            if (newItems.isEmpty()) {
                isLastPage = true
            }
            pages.value = newItems
        }
    } finally {
        // The finally block clears the flag even when load throws.
        isLoading = false
    }
}
