/*
 * Requests one page of 20 examples from the repository, starting at the current paging offset, or
 * 0 when there is no paging state.
 */
package ru.garnetix.feature_examples.list

import ru.garnetix.common.entity.retrofit.request.ExamplesRequest

suspend fun ExampleListViewModel.loadExamplesPage(favoritesOnly: Boolean) =
        repository.getExamples(
            ExamplesRequest(
                limit = 20,
                offset = state.value?.pagingState?.offset ?: 0,
                favoritesOnly = favoritesOnly
            )
        )
