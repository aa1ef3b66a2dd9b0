/*
 * A state reducer that replaces the flow message with BookingFlowDefaults and leaves all other
 * fields as they were.
 */
package ru.garnetix.feature_appointments_reservation.booking

import unnamed.BookingFlowDefaults
import unnamed.BookingFlowState

internal class ProcessIntents9 : suspend (BookingFlowState) -> BookingFlowState {

    override suspend fun invoke(state: BookingFlowState): BookingFlowState = state.copy(
        flowMessage = BookingFlowDefaults,
    )
}
