/*
 * Requests one page of examples from the repository, starting at the offset held in the current
 * paging state.
 */
package ru.garnetix.feature_examples.grid

import ru.garnetix.common.entity.retrofit.request.ExamplesRequest

internal suspend fun ExampleGridViewModel.fetchExamplesPage(currentPage: Int, filterMyFavorites: Boolean): Result<ExamplesResponse> {
    val offset = state.value?.paging?.offset ?: 0
    // Page size is fixed at 20, and the offset is 0 when there is no state or no paging.
    val body = ExamplesRequest(
        limit = 20,
        offset = offset,
        position = currentPage,
        filterMyFavorites = filterMyFavorites
    )
    return dataRepository.getExamples(body)
}
