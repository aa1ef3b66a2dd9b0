/*
 * Sends a cancel request for the selected ids of one reservation through the view model's use
 * case, then reports the outcome back to the view model. A response flagged as an error and a
 * failed call each become a ProcessVisitDeleteFailure with a message. Only a successful response
 * without the error flag removes the visit by its id and emits VisitRemoved.
 */
package ru.garnetix.feature_appointments_reservation.booking

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope

import ru.garnetix.common.entity.retrofit.request.ReservationCancelRequest

import unnamed.CancelSelection
import unnamed.VisitRemoved

internal class ProcessDeleteVisit3(
    private val viewModel: BookingFlowViewModel,
    private val cancelSelection: CancelSelection,
    private val reservationId: Int,
    private val visitId: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

            val result = viewModel.cancelBookingReservationsUseCase.cancel(
                ReservationCancelRequest(
                    ArrayList(cancelSelection.ids),
                    reservationId,
                ),
            )
            result.onSuccess { response ->
                if (response.isError) {
                    val message = response.error.message
                    viewModel.updateState(ProcessVisitDeleteFailure(message))
                    // Returning here stops an error response from also removing the visit.
                    return@onSuccess
                }
                viewModel.updateStateOn(removeVisit(visitId), VisitRemoved)
            }.onFailure { err ->
                viewModel.updateState(ProcessVisitDeleteFailure(viewModel.mapError(err).message))
            }
    }
}
