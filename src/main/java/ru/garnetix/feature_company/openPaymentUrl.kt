/*
 * Opens the payment URL from the season ticket state and then dispatches PaymentDone, but only
 * when a URL exists and processing is not under way.
 */
package ru.garnetix.feature_company

import com.example.feature_season_ticket.viewModel.BaseViewModel
import unnamed.MutableState3
import unnamed.PaymentDone
import unnamed.SeasonTicketState

internal fun openPaymentUrl(openUrl: (String) -> Unit, vm: BaseViewModel, stateFlow: MutableState3<SeasonTicketState>) {
    stateFlow.value.payment?.url?.let {
        if (!stateFlow.value.isProcessing) {
            openUrl(it)
            vm.dispatch(PaymentDone)
        }
    }
}
