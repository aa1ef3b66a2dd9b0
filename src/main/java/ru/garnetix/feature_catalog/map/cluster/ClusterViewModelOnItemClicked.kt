/*
 * Asks the repository for the clicked company by its id, with a fixed second argument of 3.
 */
package ru.garnetix.feature_catalog.map.cluster

import ru.garnetix.common.entity.Company
import unnamed.ClusterViewModel

internal suspend fun ClusterViewModel.onItemClicked(company: Company) = repository
    .getCompany(company.id, 3)
