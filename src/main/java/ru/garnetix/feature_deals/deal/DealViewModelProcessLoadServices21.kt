/*
 * Hands the view model a state update built from a loaded services response, so that only the
 * categories change.
 */
package ru.garnetix.feature_deals.deal

import ru.garnetix.common.entity.retrofit.response.ServicesResponse

internal class DealViewModelProcessLoadServices21(private val viewModel: UseCase,
                                                  private val response: ServicesResponse) {
    suspend operator fun invoke() {
        viewModel.updateState(DealViewModelProcessLoadServices21Update(response)::invoke)

    }

}
