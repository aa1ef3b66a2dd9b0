/*
 * Returns the state produced by BookingFlowViewModel.moveBookingItem for the given state and item.
 */
package ru.garnetix.feature_appointments_reservation.booking

import unnamed.BookingFlowState
import unnamed.BookingItem

internal class ProcessMoveBookingItemAction(
    private val viewModel: BookingFlowViewModel,
    private val item: BookingItem,
) {
    suspend fun run(state: BookingFlowState): BookingFlowState {
        return BookingFlowViewModel.moveBookingItem(state, item)
    }
}
