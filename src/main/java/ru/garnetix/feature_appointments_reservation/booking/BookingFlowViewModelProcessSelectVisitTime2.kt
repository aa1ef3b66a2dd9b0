/*
 * Reducer that stores the chosen visit time and sets isTimeCancelReservation to true, leaving the
 * other state fields as they are.
 */
package ru.garnetix.feature_appointments_reservation.booking

import unnamed.BookingFlowState
import unnamed.TimeSelection

internal class BookingFlowViewModelProcessSelectVisitTime2(
    private val timeSelection: TimeSelection
) : suspend (BookingFlowState) -> BookingFlowState {
    override suspend fun invoke(state: BookingFlowState): BookingFlowState {
        return state.copy(
            isTimeCancelReservation = true,
            selectedVisitTime = timeSelection
        )
    }
}
