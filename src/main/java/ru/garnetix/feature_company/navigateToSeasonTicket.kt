/*
 * Routes to the season ticket screen with the ticket id in its route, or shows the ALREADY_CLIENT
 * overlay when that id is blank.
 */
package ru.garnetix.feature_company

import unnamed.CompanyState
import unnamed.Overlay
import unnamed.Router
import unnamed.RouterScreen

internal fun navigateToSeasonTicket(state: CompanyState, showOverlay: (Overlay) -> Unit, router: Router) {
    if (state.seasonTicketId.isBlank()) {
        showOverlay(Overlay.ALREADY_CLIENT)
        return
    }
    router.open(RouterScreen.SEASONTICKET, "SeasonTicket/${state.seasonTicketId}")
}
