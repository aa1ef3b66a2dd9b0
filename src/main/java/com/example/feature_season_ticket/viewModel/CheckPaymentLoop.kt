package com.example.feature_season_ticket.viewModel

import kotlinx.coroutines.delay
import ru.garnetix.common.entity.retrofit.response.SeasonTicketsResponse

// Polls the payment status every two seconds; gives up with a timeout event on the fourth pass.
private suspend fun BaseViewModel.checkPaymentLoop(
    seasonTicket: SeasonTicketsResponse.SeasonTicketNM?,
) {
    repeat(4) {
        // Each pass waits 2000 ms first, so the reply to the previous pass's check has had time
        // to arrive before the paid state is read.
        delay(2000L)
        // Checked before the timeout branch, so a paid state seen on pass 3 ends the loop without
        // the timeout event.
        if (state.value.paid) {
            setLoading(false)
            return
        }
        // Passes 0 to 2 each request, and pass 3 only times out, so at most three checks run.
        if (it == 3) {
            setLoading(false)
            sendEvent(Event.PaymentTimeout(true))
            return
        }
        launchRequest(
            block = {
                repository.checkPayment(
                    seasonTicket?.companyId ?: 0,
                    state.value.payment?.saleId ?: 0L,
                )
            },
            onSuccess = ::onCheckPaymentFinished,
            onError = ::onCheckPaymentFailed,
        )
    }
}
