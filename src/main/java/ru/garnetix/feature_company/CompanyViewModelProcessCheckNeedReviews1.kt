/*
 * Calls the repository's needed-reviews check for the company and worker, sending id 0 when
 * companyInfo is null.
 */
package ru.garnetix.feature_company

import ru.garnetix.common.entity.company.CompanyInfo

internal suspend fun CompanyViewModel.processCheckNeedReviews1(
    companyInfo: CompanyInfo?,
    workerId: Int
) = dataRepository.checkNeedReviews(companyInfo?.id ?: 0, workerId)
