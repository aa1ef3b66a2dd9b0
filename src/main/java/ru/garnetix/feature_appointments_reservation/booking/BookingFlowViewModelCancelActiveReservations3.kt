/*
 * Sends a single cancellation request for all the given reservation ids, then hands control back
 * to the view model through finishCancellation. It must be called from a coroutine.
 */
package ru.garnetix.feature_appointments_reservation.booking

import ru.garnetix.common.entity.retrofit.request.ReservationCancelRequest

/**
 * Отменяет брони и завершает отмену независимо от результата запроса.
 */
private class BookingFlowViewModelCancelActiveReservations3(
    private val viewModel: BookingFlowViewModel,
    private val reservationIds: List<Long>,
    private val reason: Int,
    private val notifyClient: Boolean,
    private val silent: Boolean
) {
    suspend operator fun invoke() {
        // The ids are copied into a new ArrayList, so later changes to the caller's list cannot
        // alter the request.
        val request = ReservationCancelRequest(
            id = ArrayList(reservationIds),
            reason = reason,
        )
        // Both outcomes call finishCancellation with the same flags, so a failure is handled like
        // a success and its error is not used.
        viewModel.cancelBookingReservationsUseCase().execute(request)
            .onSuccess { viewModel.finishCancellation(notifyClient = notifyClient, silent = silent) }
            .onFailure { viewModel.finishCancellation(notifyClient = notifyClient, silent = silent) }
    }

}
