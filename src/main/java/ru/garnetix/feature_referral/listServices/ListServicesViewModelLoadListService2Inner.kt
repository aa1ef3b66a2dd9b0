/*
 * Builds a ListServicesState from the shop, refId, and the categories and currency in result.data.
 * A null shop is passed on as it is.
 */
package ru.garnetix.feature_referral.listServices

import ru.garnetix.common.entity.retrofit.response.ReferralProgramsResponse
import ru.garnetix.common.entity.retrofit.response.ServicesResponse

import unnamed.ListServicesState

internal class ListServicesViewModelLoadListService2Inner(
    private val shop: ReferralProgramsResponse.CompanyReferral?,
    private val refId: String,
    private val result: ServicesResponse,
) {

    fun build() = ListServicesState(
        shop, refId,
        result.data.categories, result.data.currency
    )
}
