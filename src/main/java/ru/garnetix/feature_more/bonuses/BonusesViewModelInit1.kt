package ru.garnetix.feature_more.bonuses

/**
 * Suspends until the repository's getBonuses returns, then passes that result back untyped.
 */
internal suspend fun initBonuses(viewModel: BonusesViewModel): Any {
    return viewModel.repository.getBonuses()
}
