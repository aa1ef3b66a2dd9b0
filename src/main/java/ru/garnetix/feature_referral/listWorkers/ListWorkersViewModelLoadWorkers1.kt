/*
 * Fetches a company's workers through the view model's repository, sending id 0 when shop is null.
 * invoke returns that result unchanged.
 */
package ru.garnetix.feature_referral.listWorkers

import ru.garnetix.common.entity.retrofit.response.ReferralProgramsResponse

internal class ListWorkersViewModelLoadWorkers1(
    private val viewModel: ListWorkersViewModel,
    private val shop: ReferralProgramsResponse.CompanyReferral?,
) {

    private suspend fun loadWorkers() =
        viewModel.repository.getCompanyWorkers(shop?.id ?: 0)

    suspend operator fun invoke() = loadWorkers()
}
