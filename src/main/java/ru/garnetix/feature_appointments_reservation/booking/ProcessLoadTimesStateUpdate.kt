package ru.garnetix.feature_appointments_reservation.booking

import unnamed.BookingFlowState

// Marks the times of the given date as loading before the request is sent.
private class ProcessLoadTimesStateUpdate(
    private val selectedTime: String?,
) {

    suspend operator fun invoke(state: BookingFlowState): BookingFlowState {
        // selectedTime is set to the date being loaded, and old times are cleared until the
        // response arrives.
        return state.copy(isTimeLoad = true, selectedTime = selectedTime, loadedTimes = null)
    }
}
