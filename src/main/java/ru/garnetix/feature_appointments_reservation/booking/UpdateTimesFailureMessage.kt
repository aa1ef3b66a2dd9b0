/*
 * Stops times loading and drops the response; a null message is stored as an empty string.
 */
package ru.garnetix.feature_appointments_reservation.booking

import unnamed.BookingFlowState

internal fun updateTimesFailureMessage(state: BookingFlowState, message: String?) =
    state.copy(
        isTimesLoading = false,
        timesResponse = null,
        timesFailureMessage = message.orEmpty(),
    )
