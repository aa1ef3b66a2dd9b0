package ru.garnetix.feature_more.discounts

// Initial load run by the presenter: fetches the discounts from the repository.
suspend fun loadDiscounts(viewModel: DiscountsPresenter): Result<*> {
  // The repository Result is returned unchanged; failures are passed on, not handled here.
  val webServer = viewModel.repository.getDiscounts()
  return webServer
}
