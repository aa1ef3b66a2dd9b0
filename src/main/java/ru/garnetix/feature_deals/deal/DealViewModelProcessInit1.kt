/*
 * Fetches the deal with the given ID from the view model's repository.
 */
package ru.garnetix.feature_deals.deal

internal class DealViewModelProcessInit1(private val viewModel: UseCase, private val dealId: Int) {

    suspend operator fun invoke() = viewModel.repository.getDeal(dealId)

}
