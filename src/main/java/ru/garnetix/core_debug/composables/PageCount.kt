package ru.garnetix.core_debug.composables

// Page count provider for the debug pane pager, backed by the list of pages.
internal fun pageCount(pages: List<*>): () -> Int {
    // The size is read on every call, so the count follows later changes to this same list.
    return pages::size
}
