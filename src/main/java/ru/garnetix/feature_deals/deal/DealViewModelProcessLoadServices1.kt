/*
 * Loads one page of services for a company from the repository, always passing 0 as the third
 * argument.
 */
package ru.garnetix.feature_deals.deal

internal class DealViewModelProcessLoadServices1(private val viewModel: UseCase,
                                                 private val companyId: Int,
                                                 private val pageNumber: Int) {

    suspend operator fun invoke() =
        viewModel.repository.loadServices(companyId, pageNumber, 0)

}
