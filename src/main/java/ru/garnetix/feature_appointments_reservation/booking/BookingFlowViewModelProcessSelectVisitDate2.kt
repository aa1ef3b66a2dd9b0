/*
 * Reducer that sets selectedTime and clears timeSlot on one date entry of dateStates.
 */
package ru.garnetix.feature_appointments_reservation.booking

import unnamed.BookingFlowState
import unnamed.DateSelection

internal class BookingFlowViewModelProcessSelectVisitDate2(
    private val selection: DateSelection
) : suspend (BookingFlowState) -> BookingFlowState {
    override suspend fun invoke(state: BookingFlowState): BookingFlowState {
        // If there is no entry for that key, the state is returned unchanged and no entry is
        // added.
        val current = state.dateStates[selection.a] ?: return state
        val updated = current.copy(selectedTime = selection.b, timeSlot = null)
        return state.copy(dateStates = state.dateStates + (selection.a to updated))
    }
}
