package ru.garnetix.feature_company

import ru.garnetix.common.entity.company.CompanyInfo
import unnamed.CompanyState

/**
 * Stores [info] and its currency in the state.
 */
internal fun CompanyState.withCompanyInfo(
    info: CompanyInfo,
) = copy(
    info = info,
    currency = info.currency,
)
