/*
 * Fetches the deal for a voucher id by delegating to the repository.
 */
package ru.garnetix.feature_company

internal suspend fun CompanyViewModel.loadDeal(voucherId: Int) =
    repository.getDeal(voucherId)
