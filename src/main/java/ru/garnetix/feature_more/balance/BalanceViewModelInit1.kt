/*
 * Suspends until the repository's getBalance returns, then passes that result back untyped.
 */
package ru.garnetix.feature_more.balance

internal suspend fun initBalance(viewModel: BalanceViewModel): Any {
    return viewModel.repository.getBalance()
}
