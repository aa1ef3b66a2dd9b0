/*
 * A state reducer that hides the different-copy picker and empties the set of selected copy ids.
 */
package ru.garnetix.feature_appointments_reservation.booking

import unnamed.BookingFlowState

internal class ProcessDismissDifferentCopyPicker2 : suspend (BookingFlowState) -> BookingFlowState {

    override suspend fun invoke(state: BookingFlowState): BookingFlowState = state.copy(
        deleteDifferentCopyPicker = false,
        selectedCopyIds = emptySet(),
    )
}
