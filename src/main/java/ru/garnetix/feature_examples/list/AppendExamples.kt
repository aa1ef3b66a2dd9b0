/*
 * Merges a freshly loaded page into the list state and moves the paging offset forward by that
 * page's size.
 */
package ru.garnetix.feature_examples.list

import ru.garnetix.feature_examples.models.ExampleUi

suspend fun ExampleListViewModel.appendExamples(newItems: ArrayList<ExampleUi>) {
    reduce { state ->
        val pagingState = state.pagingState
        // An offset of 0, or no paging state, means the page replaces the list; any other offset
        // appends it.
        val updatedItems = if ((pagingState?.offset ?: 0) == 0) newItems
        else (state.items + newItems)
        val newPagingState = pagingState!!.apply { advance(newItems.size) }
        state.copy(items = updatedItems, pagingState = newPagingState)
    }
}
