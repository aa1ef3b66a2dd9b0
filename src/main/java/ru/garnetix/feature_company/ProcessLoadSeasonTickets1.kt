/*
 * Puts season ticket data into view state.
 */
package ru.garnetix.feature_company

import ru.garnetix.common.entity.retrofit.response.SeasonTicketsResponse

private suspend fun CompanyViewModel.processLoadSeasonTickets1(seasonTicketsResponse: List<SeasonTicketsResponse.DataSeasonTicketNM>?) {
    // Takes the first entry's list, so a null or empty response gives null tickets.
    val seasonTickets = seasonTicketsResponse?.getOrNull(0)?.list
    execute {
        it.copy(seasonTickets = seasonTickets, seasonTicketsData = seasonTicketsResponse)
    }
}
