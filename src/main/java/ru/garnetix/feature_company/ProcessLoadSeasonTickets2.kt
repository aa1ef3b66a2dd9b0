/*
 * Waits 500 ms, then asks the season ticket view model to refresh.
 */
package ru.garnetix.feature_company

import com.example.feature_season_ticket.viewModel.SeasonTicketViewModel
import kotlinx.coroutines.delay

private suspend fun CompanyViewModel.processLoadSeasonTickets2(addSeasonTicketViewModel: SeasonTicketViewModel) {
    delay(500)
    addSeasonTicketViewModel.refresh()
}
