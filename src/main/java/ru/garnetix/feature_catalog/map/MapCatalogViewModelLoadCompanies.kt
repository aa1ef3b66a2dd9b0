/*
 * Asks the repository for companies with the given ids, with count 20 and offset 0, so only the
 * first page is requested.
 */
package ru.garnetix.feature_catalog.map

import ru.garnetix.common.entity.retrofit.request.CompaniesRequest

internal suspend fun MapCatalogViewModel.loadCompanies(companyIds: ArrayList<Int>) = repository
    .getCompanies(
        CompaniesRequest(
            companyIds = companyIds,
            count = 20,
            offset = 0
        )
    )
