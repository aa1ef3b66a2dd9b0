/*
 * Appends a page of season tickets to those already in state and takes the total from the first
 * meta entry.
 */
package ru.garnetix.feature_company

import ru.garnetix.common.entity.retrofit.response.SeasonTicketsResponse
import unnamed.CompanyState

internal fun CompanyState.withSeasonTickets(
    tickets: List<DataSeasonTicket>?,
    meta: List<SeasonTicketsResponse.DataSeasonTicketNM>,
): CompanyState {
    val merged = seasonTickets?.toMutableList() ?: mutableListOf()
    // A null page returns the state unchanged, keeping the earlier tickets and total.
    if (tickets == null) return this
    merged.addAll(tickets)
    // An empty meta list sets the total to null.
    return copy(
        seasonTickets = merged,
        seasonTicketsTotal = meta.getOrNull(0)?.total,
    )
}
