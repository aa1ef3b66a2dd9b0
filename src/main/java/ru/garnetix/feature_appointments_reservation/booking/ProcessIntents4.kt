/*
 * A state reducer that stores the time from a SelectTime intent as the selected time. Any other
 * intent makes the cast throw ClassCastException.
 */
package ru.garnetix.feature_appointments_reservation.booking

import unnamed.BookingFlowState
import unnamed.BookingIntent

internal class ProcessIntents4(
    private val intent: BookingIntent,
) : suspend (BookingFlowState) -> BookingFlowState {

    override suspend fun invoke(state: BookingFlowState): BookingFlowState = state.copy(
        selectedTime = (intent as BookingIntent.SelectTime).time,
    )
}
