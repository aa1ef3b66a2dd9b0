/*
 * Reducer that only raises the isCancelling flag and leaves every other field unchanged.
 */
package ru.garnetix.feature_appointments_reservation.booking

import unnamed.BookingFlowState

private class BookingFlowViewModelCancelActiveReservations2 {
    operator fun invoke(state: BookingFlowState): BookingFlowState =
        state.copy(isCancelling = true)
}
