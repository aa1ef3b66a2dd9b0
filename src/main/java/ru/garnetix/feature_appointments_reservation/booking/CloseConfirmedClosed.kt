/*
 * Returns a copy of the booking flow state with `closed` set to true.
 */
package ru.garnetix.feature_appointments_reservation.booking

/**
 * Переход после [CloseConfirmedReset] → `closed = true`.
 */
internal class CloseConfirmedClosed {
    suspend operator fun invoke(state: BookingFlowState): BookingFlowState = state.copy(
        closed = true,
    )
}
