/*
 * Resets the page to zero and installs a fresh paging flow. Its source reports each loaded page
 * back through the view model, which merges that page into state.
 */
package ru.garnetix.feature_reviews.reviews

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import kotlinx.coroutines.launch
import unnamed.ReviewsState

internal class ProcessInitParams(private val viewModel: ReviewsViewModel) {

    operator fun invoke(state: ReviewsState): ReviewsState {
        // The source starts from state.page as read from the incoming state, so it uses the
        // position held before this reset to 0.
        return state.copy(
            page = 0,
            pages = Pager(
                config = PagingConfig(
                    pageSize = 11
                ),
                pagingSourceFactory = {
                    InitParamsSource(
                        initialPosition = state.page,
                        load = { page, items, evaluation ->
                            viewModel.viewModelScope.launch {
                                // Each load runs in its own coroutine in viewModelScope, and
                                // cachedIn shares the flow in that scope so collectors reuse pages
                                // already loaded.
                                ProcessInitParamsLoad(viewModel, page, items, evaluation)()
                            }
                        }
                    )
                }
            ).flow.cachedIn(viewModel.viewModelScope)
        )
    }

}
