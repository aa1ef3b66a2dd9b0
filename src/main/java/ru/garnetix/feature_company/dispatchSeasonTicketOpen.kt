/*
 * Dispatches a SeasonTicketOpen action unless the ticket id is blank or the state holder already
 * holds that same ticket.
 */
package ru.garnetix.feature_company

import com.example.feature_season_ticket.viewModel.BaseViewModel
import unnamed.CompanyState
import unnamed.SeasonTicketOpen
import unnamed.SeasonTicketStateHolder

internal fun dispatchSeasonTicketOpen(
    seasonTicketId: String,
    vm: BaseViewModel,
    state: CompanyState,
    seasonTicketState: SeasonTicketStateHolder
) {
    val company = state.company

    if (seasonTicketId.isBlank()) {
        return
    }

    // The requested ticket is already loaded
    if (seasonTicketState.value.seasonTicket?.id == seasonTicketId) {
        return
    }

    vm.dispatch(
        SeasonTicketOpen(
            seasonTicketId = seasonTicketId,
            companyId = company?.id ?: 0,
            clientId = company == null || company.workerId != 0 || company.isMaster
        )
    )
}
