/*
 * A state reducer that stores the given text as the delete message and raises navigateToMain,
 * leaving all other fields unchanged.
 */
package ru.garnetix.feature_appointments_reservation.booking

import unnamed.BookingFlowState

internal class ProcessDeleteVisit2(
    private val messageText: String,
) : suspend (BookingFlowState) -> BookingFlowState {

    override suspend fun invoke(state: BookingFlowState): BookingFlowState = state.copy(
        deleteMessage = messageText,
        navigateToMain = true,
    )
}
