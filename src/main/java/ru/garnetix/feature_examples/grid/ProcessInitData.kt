/*
 * Sets up grid state for a company: new paging whose callback carries the company id and the
 * current favorites filter, plus the currency.
 */
package ru.garnetix.feature_examples.grid

import ru.garnetix.common.entity.Currency
import unnamed.ExamplesPaging

internal suspend fun ExampleGridViewModel.processInitData(companyId: Int, currency: Currency?) {
    updateState {
        val callback = ExamplesPagingCallback(this, companyId, it.favoritesOnly)
        val paging = ExamplesPaging(callback)

        it.copy(
            paging = paging,
            position = companyId,
            currency = currency
        )
    }
}
