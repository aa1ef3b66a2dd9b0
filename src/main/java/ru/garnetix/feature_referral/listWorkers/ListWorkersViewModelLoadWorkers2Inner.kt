/*
 * Builds a ListWorkersState from shop, a fresh ArrayList made from result.data, and searchQuery. A
 * null shop passes through unchanged.
 */
package ru.garnetix.feature_referral.listWorkers

import java.util.ArrayList

import ru.garnetix.common.entity.retrofit.response.ReferralProgramsResponse
import ru.garnetix.common.entity.retrofit.response.WorkersResponse

import unnamed.ListWorkersState

internal class ListWorkersViewModelLoadWorkers2Inner(
    private val result: WorkersResponse,
    private val shop: ReferralProgramsResponse.CompanyReferral?,
    private val searchQuery: String,
) {

    fun build() = ListWorkersState(
        shop, ArrayList(result.data),
        searchQuery
    )
}
