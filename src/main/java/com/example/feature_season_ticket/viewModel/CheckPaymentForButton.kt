/*
 * Asks the repository for the payment status of the current sale.
 */
package com.example.feature_season_ticket.viewModel

import ru.garnetix.common.entity.retrofit.response.CheckPaymentResponse
import ru.garnetix.common.entity.retrofit.response.SeasonTicketsResponse

private suspend fun BaseViewModel.checkPaymentForButton(
    seasonTicket: SeasonTicketsResponse.SeasonTicketNM?,
): Result<CheckPaymentResponse> {
    // A null ticket or payment falls back to ids 0 and 0L.
    return repository.checkPayment(
        seasonTicket?.companyId ?: 0,
        state.value.payment?.saleId ?: 0L,
    )
}
