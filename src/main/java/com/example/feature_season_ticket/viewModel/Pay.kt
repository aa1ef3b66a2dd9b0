/*
 * Builds a pay request from the current user, the ticket and the passed state, then sends it to
 * the repository.
 */
package com.example.feature_season_ticket.viewModel

import ru.garnetix.common.entity.retrofit.request.PaySeasonTicketRequest
import ru.garnetix.common.entity.retrofit.response.PaySeasonTicketResponse
import ru.garnetix.common.entity.retrofit.response.SeasonTicketsResponse

private suspend fun BaseViewModel.pay(
    seasonTicket: SeasonTicketsResponse.SeasonTicketNM?,
    state: SeasonTicketState,
): Result<PaySeasonTicketResponse> {
    // A missing user, ticket or background falls back to 0 or an empty string instead of failing.
    val request = PaySeasonTicketRequest(
        repository.userStore.currentUser()?.id ?: 0,
        seasonTicket?.id ?: "",
        state.count,
        state.email,
        seasonTicket?.companyId ?: 0,
        state.backgroundId ?: "",
    )
    return repository.paySeasonTicket(request)
}
