/*
 * A state reducer that clears the current flow message by setting it to null.
 */
package ru.garnetix.feature_appointments_reservation.booking

import unnamed.BookingFlowState

internal class ProcessIntents8 : suspend (BookingFlowState) -> BookingFlowState {

    override suspend fun invoke(state: BookingFlowState): BookingFlowState = state.copy(
        flowMessage = null,
    )
}
