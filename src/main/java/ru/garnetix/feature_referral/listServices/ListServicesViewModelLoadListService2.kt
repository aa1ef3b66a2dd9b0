/*
 * Writes a loaded ServicesResponse into the view model. invoke calls loadListServices, which hands
 * updateState a builder that makes a new ListServicesState from company, searchQuery and result.
 */
package ru.garnetix.feature_referral.listServices

import ru.garnetix.common.entity.retrofit.response.ReferralProgramsResponse
import ru.garnetix.common.entity.retrofit.response.ServicesResponse

internal class ListServicesViewModelLoadListService2(
    private val viewModel: ListServicesViewModel,
    private val company: ReferralProgramsResponse.CompanyReferral?,
    private val searchQuery: String,
    private val result: ServicesResponse,
) {

    // Replaces the screen state with the loaded services
    private suspend fun loadListServices() {
        viewModel.updateState {
            // searchQuery fills the slot that the Inner builder names refId.
            ListServicesViewModelLoadListService2Inner(company, searchQuery, result).build()
        }
    }

    suspend operator fun invoke() {
        loadListServices()
    }
}
