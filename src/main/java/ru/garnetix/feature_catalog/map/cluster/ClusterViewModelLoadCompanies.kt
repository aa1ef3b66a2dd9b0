/*
 * Asks the repository for the companies with the given ids, setting only the ids on
 * CompaniesRequest.
 */
package ru.garnetix.feature_catalog.map.cluster

import ru.garnetix.common.entity.retrofit.request.CompaniesRequest
import unnamed.ClusterViewModel

internal suspend fun ClusterViewModel.loadCompanies(companyIds: List<Int>) = repository
    .getCompanies(CompaniesRequest(companyIds))
