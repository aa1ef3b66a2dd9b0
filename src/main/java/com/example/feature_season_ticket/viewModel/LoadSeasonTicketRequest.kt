/*
 * Fetches one season ticket by company id and sale key and returns the repository's Result
 * unchanged.
 */
package com.example.feature_season_ticket.viewModel

import ru.garnetix.common.entity.retrofit.response.SeasonTicketResponse

private suspend fun BaseViewModel.loadSeasonTicketRequest(
    companyId: Int,
    saleKey: String,
): Result<SeasonTicketResponse> {
    return repository.loadSeasonTicket(companyId, saleKey)
}
