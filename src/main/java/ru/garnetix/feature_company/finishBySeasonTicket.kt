/*
 * Opens the FinishBySeasonTicket screen only when the current season ticket state is marked
 * finished; otherwise it does nothing.
 */
package ru.garnetix.feature_company

import unnamed.MutableState3
import unnamed.Router
import unnamed.RouterScreen
import unnamed.SeasonTicketState

internal fun finishBySeasonTicket(router: Router, stateFlow: MutableState3<SeasonTicketState>) {
    if (stateFlow.value.isFinished) {
        router.open(RouterScreen.FINISHBYSEASONTICKET, "FinishBySeasonTicket")
    }
}
