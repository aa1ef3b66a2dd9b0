/*
 * Reducer that only sets isTimeModeDialogVisible to true and copies every other field of the
 * booking state unchanged.
 */
package ru.garnetix.feature_appointments_reservation.booking

import unnamed.BookingFlowState

internal class BookingFlowViewModelProcessSelectTimeMode2 : suspend (BookingFlowState) -> BookingFlowState {
    override suspend fun invoke(state: BookingFlowState): BookingFlowState {
        return state.copy(isTimeModeDialogVisible = true)
    }
}
