/*
 * Wraps the shared time-mode transition in a reducer that also ends any cancelling state.
 */
package ru.garnetix.feature_appointments_reservation.booking

import unnamed.BookingFlowState
import unnamed.WorkerSelection

private class BookingFlowViewModelApplyTimeMode3(
    private val viewModel: BookingFlowViewModel,
    private val timeMode: WorkerSelection
) {
    operator fun invoke(state: BookingFlowState): BookingFlowState {
        // applyTimeModeTo runs first, and the copy after it forces isCancelling to false whatever
        // that call returned.
        return BookingFlowViewModel.applyTimeModeTo(state, timeMode)
            .copy(
                isCancelling = false,
            )
    }

}
