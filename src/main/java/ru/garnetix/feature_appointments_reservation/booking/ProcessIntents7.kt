/*
 * A state reducer that sets goToMain to true and leaves every other field unchanged.
 */
package ru.garnetix.feature_appointments_reservation.booking

import unnamed.BookingFlowState

internal class ProcessIntents7 : suspend (BookingFlowState) -> BookingFlowState {

    override suspend fun invoke(state: BookingFlowState): BookingFlowState = state.copy(
        goToMain = true,
    )
}
