/*
 * Loads services for a company, category and staff member through the view model's repository.
 */
package ru.garnetix.feature_company

import kotlin.Result

private suspend fun CompanyViewModel.processLoadServices1(
    companyId: Int,
    categoryId: Int,
    staffId: Int,
): Result<Any> {
    return repository.loadServices(companyId, categoryId, staffId)
}
