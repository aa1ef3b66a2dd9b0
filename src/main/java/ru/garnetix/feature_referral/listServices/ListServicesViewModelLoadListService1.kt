/*
 * Wraps one repository call that fetches a company's services. It sends id 0 when company is null
 * and 0 for both other arguments, and invoke returns the result unchanged.
 */
package ru.garnetix.feature_referral.listServices

import ru.garnetix.common.entity.retrofit.response.ReferralProgramsResponse

internal class ListServicesViewModelLoadListService1(
    private val viewModel: ListServicesViewModel,
    private val company: ReferralProgramsResponse.CompanyReferral?,
) {

    private suspend fun loadListServices() =
        viewModel.repository.getCompanyServices(company?.id ?: 0, 0, 0)

    suspend operator fun invoke() = loadListServices()
}
