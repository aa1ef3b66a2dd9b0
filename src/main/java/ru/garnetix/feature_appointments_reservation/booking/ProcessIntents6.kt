/*
 * A state reducer that clears the pending schedule navigation by setting it to null.
 */
package ru.garnetix.feature_appointments_reservation.booking

import unnamed.BookingFlowState

internal class ProcessIntents6 : suspend (BookingFlowState) -> BookingFlowState {

    override suspend fun invoke(state: BookingFlowState): BookingFlowState = state.copy(
        scheduleNavigation = null,
    )
}
