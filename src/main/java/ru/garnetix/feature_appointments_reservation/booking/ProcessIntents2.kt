/*
 * A state reducer that stores the worker from a SelectWorker intent as the selected worker. Any
 * other intent makes the cast throw ClassCastException.
 */
package ru.garnetix.feature_appointments_reservation.booking

import unnamed.BookingFlowState
import unnamed.BookingIntent

internal class ProcessIntents2(
    private val intent: BookingIntent,
) : suspend (BookingFlowState) -> BookingFlowState {

    override suspend fun invoke(state: BookingFlowState): BookingFlowState = state.copy(
        selectedWorker = (intent as BookingIntent.SelectWorker).worker,
    )
}
