/*
 * Puts a loaded WorkersResponse into the view model's state. run calls loadWorkers, which gives
 * updateState a builder that makes a new ListWorkersState from result, shop and searchQuery.
 */
package ru.garnetix.feature_referral.listWorkers

import ru.garnetix.common.entity.retrofit.response.ReferralProgramsResponse
import ru.garnetix.common.entity.retrofit.response.WorkersResponse

internal class ListWorkersViewModelLoadWorkers2(
    private val viewModel: ListWorkersViewModel,
    private val result: WorkersResponse,
    private val shop: ReferralProgramsResponse.CompanyReferral?,
    private val searchQuery: String,
) {

    // Replaces the screen state with the loaded workers
    private suspend fun loadWorkers() {
        viewModel.updateState {
            ListWorkersViewModelLoadWorkers2Inner(result, shop, searchQuery).build()
        }
    }

    /**
     * This loader is started with run() rather than an invoke operator.
     */
    suspend fun run() {
        loadWorkers()
    }
}
