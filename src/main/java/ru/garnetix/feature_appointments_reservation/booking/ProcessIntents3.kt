/*
 * A state reducer that stores the date from a SelectDate intent as the selected date. Any other
 * intent makes the cast throw ClassCastException.
 */
package ru.garnetix.feature_appointments_reservation.booking

import unnamed.BookingFlowState
import unnamed.BookingIntent

internal class ProcessIntents3(
    private val intent: BookingIntent,
) : suspend (BookingFlowState) -> BookingFlowState {

    override suspend fun invoke(state: BookingFlowState): BookingFlowState = state.copy(
        selectedDate = (intent as BookingIntent.SelectDate).date,
    )
}
