/*
 * State reducer that returns a copy of the booking state with groupTime cleared to null and
 * everything else unchanged.
 */
package ru.garnetix.feature_appointments_reservation.booking

import unnamed.BookingFlowState

internal class BookingFlowViewModelProcessSelectPickerTime3 : suspend (BookingFlowState) -> BookingFlowState {
    override suspend fun invoke(state: BookingFlowState): BookingFlowState {
        return state.copy(groupTime = null)
    }
}
