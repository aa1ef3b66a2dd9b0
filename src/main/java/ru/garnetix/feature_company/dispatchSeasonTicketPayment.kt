/*
 * Sends a SeasonTicketPayment action to the payment view model; a null ticket id becomes an empty
 * string and a missing company becomes company id 0.
 */
package ru.garnetix.feature_company

import com.example.feature_season_ticket.viewModel.SeasonTicketPaymentViewModel
import unnamed.CompanyState
import unnamed.SeasonTicketPayment

internal fun dispatchSeasonTicketPayment(
    vm: SeasonTicketPaymentViewModel,
    state: CompanyState,
    seasonTicketId: String?
) = vm.dispatch(
    SeasonTicketPayment(
        seasonTicketId = seasonTicketId ?: "",
        companyId = state.company?.id ?: 0,
        clientId = state.flag
    )
)
