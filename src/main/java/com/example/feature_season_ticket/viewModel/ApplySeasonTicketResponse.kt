/*
 * Puts a loaded season ticket into state, takes the background from the ticket and clears any
 * error message.
 */
package com.example.feature_season_ticket.viewModel

import ru.garnetix.common.entity.retrofit.response.SeasonTicketResponse
import ru.garnetix.common.entity.retrofit.response.SeasonTicketsResponse

private suspend fun BaseViewModel.applySeasonTicketResponse(
    response: SeasonTicketResponse,
    showLoading: Boolean
) {
    updateState {
        // The cast works only for a SeasonTicketNM; any other data type makes it throw
        // ClassCastException.
        val seasonTicketNM = response.data as SeasonTicketsResponse.SeasonTicketNM
        copy(
            seasonTicket = seasonTicketNM,
            loading = showLoading,
            backgroundId = seasonTicketNM.backgroundId,
            loaded = false,
            errorMessage = ""
        )
    }
}
