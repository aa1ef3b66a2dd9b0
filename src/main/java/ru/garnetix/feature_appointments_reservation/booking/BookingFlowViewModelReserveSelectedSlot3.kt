/*
 * Reserves the slot picked in the booking flow. It sends either a reservation request together
 * with a move request, or an edit request built from the form's date, time and worker. The outcome
 * goes to onReserved or onReservationError.
 */
package ru.garnetix.feature_appointments_reservation.booking

import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.entity.retrofit.request.MultiReservationRequest
import ru.garnetix.common.entity.retrofit.request.ReservationEditRequest
import unnamed.BookingFlowState
import unnamed.BookingSlotForm

// Without selected workers the slot is reserved anew, otherwise the existing reservation is edited.
internal suspend fun BookingFlowViewModel.reserveSelectedSlotWith(
    state: BookingFlowState,
    entry: Entry,
    form: BookingSlotForm,
    company: Company,
) {
    val workerSelection = state.workerSelection
    val result = when {
        workerSelection.selectedWorkerIds().isEmpty() -> {
            // In move mode the id to move comes from the worker selection, and a missing id
            // returns early, so neither callback runs. Otherwise the entry's own id, widened to
            // Long, is used.
            val moveReservationId = if (state.isMove) {
                workerSelection.moveReservationId ?: return
            } else {
                entry.id.toLong()
            }
            reserveSlotUseCase.value.execute(
                data = MultiReservationRequest(
                    entry = entry,
                    date = form.date,
                    time = form.time,
                    companyId = company.id,
                    workerId = workerSelection.workerId ?: 0,
                    isNew = state.isMove,
                ),
                moveRequest = MultiReservationRequest(company.id, moveReservationId),
            )
        }

        else -> editReservationUseCase.value.execute(
            companyId = company.id,
            request = ReservationEditRequest(
                date = form.date,
                time = form.time,
                reservations = arrayListOf(entry),
                workerId = form.workerId,
            ),
        )
    }
    // On success the response goes to onReserved. On failure the throwable goes through toApiError
    // before reaching onReservationError.
    result.onSuccess { response -> onReserved(response) }
        .onFailure { throwable -> onReservationError(throwable.toApiError()) }
}
