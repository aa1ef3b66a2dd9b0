/*
 * Sends a SeasonTicketCheckout action to the checkout view model; a null ticket id becomes an
 * empty string and a missing company becomes company id 0.
 */
package ru.garnetix.feature_company

import com.example.feature_season_ticket.viewModel.SeasonTicketCheckoutViewModel
import unnamed.CompanyState
import unnamed.SeasonTicketCheckout

internal fun dispatchSeasonTicketCheckout(
    vm: SeasonTicketCheckoutViewModel,
    state: CompanyState,
    seasonTicketId: String?
) = vm.dispatch(
    SeasonTicketCheckout(
        seasonTicketId = seasonTicketId ?: "",
        companyId = state.company?.id ?: 0,
        clientId = state.flag
    )
)
