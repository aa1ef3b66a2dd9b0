/*
 * Coroutine body that sends a cancel request built from the given list and position. On a clean
 * response it proceeds with the chosen mode; otherwise it ends the time-mode cancellation with an
 * error message.
 */
package ru.garnetix.feature_appointments_reservation.booking

import kotlinx.coroutines.CoroutineScope
import ru.garnetix.common.entity.retrofit.request.ReservationCancelRequest
import ru.garnetix.feature_appointments_reservation.booking.model.BookingTimeMode

internal class BookingFlowViewModelProcessSelectTimeMode3(
    private val viewModel: BookingFlowViewModel,
    private val list: List<Int>,
    private val position: Int,
    private val mode: BookingTimeMode
) : suspend CoroutineScope.() -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // ArrayList(list) copies the list, so the request holds its own copy.
        viewModel.cancelBookingReservationsUseCase().cancel(
            ReservationCancelRequest(ArrayList(list), position)
        ).onSuccess { result ->
            if (result.isError()) {
                val message = result.error.message
                viewModel.updateState { finishTimeModeCancellation(message) }
            } else {
                viewModel.proceedWithTimeMode(mode)
            }
        }.onFailure { exception ->
            val message = viewModel.toBookingError(exception).message
            // Thrown failures are converted through toBookingError first.
            viewModel.updateState { finishTimeModeCancellation(message) }
        }
    }
}
