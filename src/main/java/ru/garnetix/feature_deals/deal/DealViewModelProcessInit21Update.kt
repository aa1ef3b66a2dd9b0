/*
 * Builds the next DealState from the current one, replacing only the UI data and the deal ID.
 */
package ru.garnetix.feature_deals.deal

import ru.garnetix.common.entity.retrofit.response.DealResponse
import unnamed.DealState

internal class DealViewModelProcessInit21Update(private val response: DealResponse, private val dealId: Int) {
    operator fun invoke(state: DealState) =
        state.copy(dataUi = response.data, dealId = dealId)
}
