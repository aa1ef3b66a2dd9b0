/*
 * Keeps only the response's data payload as the state's dealResponse.
 */
package ru.garnetix.feature_company

import ru.garnetix.common.entity.retrofit.response.DealResponse
import unnamed.CompanyState

internal fun CompanyState.withDeal(response: DealResponse) = copy(
    dealResponse = response.data,
)
