/*
 * Stores the payment returned by the pay call in state and marks the web view closed.
 */
package com.example.feature_season_ticket.viewModel

import ru.garnetix.common.entity.retrofit.response.PaySeasonTicketResponse

private suspend fun BaseViewModel.applyPayResponse(response: PaySeasonTicketResponse) {
    updateState {
        copy(payment = response.data, webViewOpened = false)
    }
}
