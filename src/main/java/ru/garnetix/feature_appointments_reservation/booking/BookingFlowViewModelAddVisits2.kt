/*
 * Builds a state reducer that adds one fresh draft per requested visit, records the given
 * selection as the confirmed visit, and clears the time lock and the chosen additional services.
 */
package ru.garnetix.feature_appointments_reservation.booking

import unnamed.BookingFlowState
import unnamed.VisitDraft
import unnamed.VisitRequest
import unnamed.WorkerSelection

/**
 * Добавляет черновики новых визитов в [BookingFlowState.visitsById]
 * и сбрасывает связанные с выбором поля.
 */
private class BookingFlowViewModelAddVisits2(
    private val visit: WorkerSelection,
    private val visits: ArrayList<VisitRequest>
) {
    operator fun invoke(state: BookingFlowState): BookingFlowState {
        // Drafts are keyed by request id, so duplicate ids collapse to the last request and an
        // empty list adds nothing.
        val visitsById = visits.associateBy({ it.id }, { VisitDraft(id = it.id) })
        // With Map plus, new drafts replace existing entries that have the same id.
        return state.copy(
            confirmedVisit = visit,
            visitsById = state.visitsById + visitsById,
            timeDisabled = false,
            selectedAdditionalServiceIds = emptySet(),
        )
    }

}
