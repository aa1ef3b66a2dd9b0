package ru.garnetix.feature_company

import ru.garnetix.common.entity.retrofit.response.DealResponse

/** Store the loaded [DealResponse] data in the state. */
internal suspend fun CompanyViewModel.loadDealAndReduce(response: DealResponse) {
    // No analytics event is tracked here, unlike the employee load.
    reduce { withDeal(response) }
}
