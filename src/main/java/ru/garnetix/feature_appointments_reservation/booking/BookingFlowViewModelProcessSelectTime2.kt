/*
 * Reducer that stores a chosen time slot, clears any pending time selection and builds a TimeInfo
 * from that slot.
 */
package ru.garnetix.feature_appointments_reservation.booking

import unnamed.BookingFlowState
import unnamed.SelectedTime
import unnamed.TimeInfo

internal class BookingFlowViewModelProcessSelectTime2(
    private val selection: SelectedTime,
    private val bookingState: BookingFlowState
) : suspend (BookingFlowState) -> BookingFlowState {
    override suspend fun invoke(state: BookingFlowState): BookingFlowState {
        return state.copy(
            pendingTimeSelection = null,
            selectedTimeSlot = selection,
            selectedTime = TimeInfo(
                selection.a,
                selection.b,
                bookingState.workers.find { it.id == selection.c }?.username.orEmpty()
            )
        )
    }
}
