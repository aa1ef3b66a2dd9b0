/*
 * Books or edits a visit and hands the outcome to the view model's success or failure handlers. An
 * empty action.entries means a new reservation, and a non-empty one means editing an existing one.
 */
package ru.garnetix.feature_appointments_reservation.booking

import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.entity.retrofit.request.MultiReservationRequest
import ru.garnetix.common.entity.retrofit.request.ReservationEditRequest
import unnamed.BookingFlowState
import unnamed.SlotSelection
import unnamed.buildMultiEntry

internal suspend fun BookingFlowViewModel.processSelectVisitTime(
    action: SlotSelection,
    state: BookingFlowState,
    company: Company,
    date: String,
    comment: String,
    entries: ArrayList<Entry>,
    sourceScreenName: String,
) {
    // The test reads action.entries, but the edit branch sends the entries parameter.
    if (action.entries.isEmpty()) {
        // A multi-worker selection sends entries built by buildMultiEntry; otherwise only the
        // first element of entries is sent. A missing workerId becomes 0 in both cases.
        val res = if (state.workerSelection.isMultiWorker) {
            reserveUseCase.value.execute(
                MultiReservationRequest(
                    multiEntries = buildMultiEntry(
                        workerSelection = state.workerSelection,
                        company = company,
                        action = action,
                    ),
                    date = date,
                    comment = comment,
                    companyId = company.id,
                    workerId = state.workerSelection.workerId ?: 0,
                ),
                MultiReservationRequest(company.id),
            )
        } else {
            // entries must be non-empty here, because first() throws on an empty list.
            reserveUseCase.value.execute(
                MultiReservationRequest(
                    entry = entries.first(),
                    date = date,
                    comment = comment,
                    companyId = company.id,
                    workerId = state.workerSelection.workerId ?: 0,
                ),
                MultiReservationRequest(company.id),
            )
        }

        // On success the reservation result goes to processReservationSuccess together with
        // sourceScreenName; on failure the exception is converted with toApiError before
        // processReservationFailure gets it.
        if (res.isSuccess) {
            processReservationSuccess(sourceScreenName, res.getOrThrow())
        } else {
            res.exceptionOrNull()?.let {
                val error = it.toApiError()
                processReservationFailure(error)
            }
        }
    } else {
        // Edits go through editUseCase, which takes the company id and the whole entries list, and
        // route success and failure to the same two handlers.
        editUseCase.value.execute(
            companyId = company.id,
            request = ReservationEditRequest(
                date = date,
                comment = comment,
                multiEntry = entries,
            ),
        )
            .onSuccess {
                processReservationSuccess(sourceScreenName, it)
            }
            .onFailure { e ->
                val error = e.toApiError()
                processReservationFailure(error)
            }
    }
}
