/*
 * Sends the same request as loadCompanies: the given company ids with count 20 and offset 0.
 */
package ru.garnetix.feature_catalog.map

import ru.garnetix.common.entity.retrofit.request.CompaniesRequest

internal suspend fun MapCatalogViewModel.onFoundButtonClicked(
    companyIds: ArrayList<Int>
) = repository.getCompanies(
    CompaniesRequest(
        companyIds = companyIds,
        count = 20,
        offset = 0
    )
)
