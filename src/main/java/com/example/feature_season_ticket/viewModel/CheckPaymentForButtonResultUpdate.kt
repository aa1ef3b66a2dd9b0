/*
 * Sets paid from a check-payment reply; only an onSuccess value of exactly 1 counts as paid.
 */
package com.example.feature_season_ticket.viewModel

import ru.garnetix.common.entity.retrofit.response.CheckPaymentResponse

private suspend fun BaseViewModel.onCheckPaymentForButtonFinished(
    response: CheckPaymentResponse
) {
    updateState {
        copy(paid = response.data.onSuccess == 1)
    }
}
