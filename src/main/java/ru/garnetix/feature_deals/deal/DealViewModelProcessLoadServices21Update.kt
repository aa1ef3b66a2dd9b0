/*
 * Copies the categories of a services response into the state; every other DealState field keeps
 * its current value.
 */
package ru.garnetix.feature_deals.deal

import ru.garnetix.common.entity.retrofit.response.ServicesResponse
import unnamed.DealState

internal class DealViewModelProcessLoadServices21Update(private val response: ServicesResponse) {
    operator fun invoke(state: DealState): DealState {
        return state.copy(
            categories = response.data.categories,
        )
    }
}
