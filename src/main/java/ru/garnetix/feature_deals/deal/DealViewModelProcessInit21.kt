/*
 * Applies a fetched deal to the view model's state by passing an update that copies the response
 * data and deal ID into it.
 */
package ru.garnetix.feature_deals.deal

import ru.garnetix.common.entity.retrofit.response.DealResponse

internal class DealViewModelProcessInit21(private val viewModel: UseCase,
                                          private val response: DealResponse,
                                          private val dealId: Int
) {
    suspend operator fun invoke() {
        viewModel.updateState(DealViewModelProcessInit21Update(response, dealId)::invoke)
    }
}
