/*
 * Requests the available visit dates for a company. The result goes to the view model through
 * onVisitDatesLoaded or onVisitDatesFailed, together with the date and options this request was
 * created with.
 */
package ru.garnetix.feature_appointments_reservation.booking

import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.retrofit.request.DatesRequest
import unnamed.BookingFlowState
import unnamed.VisitDatesParams

private class ProcessLoadVisitDatesRequest(
    private val viewModel: BookingFlowViewModel,
    private val dates: ArrayList<Any?>,
    private val company: Company,
    private val state: BookingFlowState,
    private val date: String,
    private val options: VisitDatesParams?,
) {
    suspend operator fun invoke() {
        val repository = viewModel.datesRepository
        // A schedule with no worker sends worker id 0.
        val request = DatesRequest(dates, company.id, state.schedule.workerId ?: 0, state.schedule.date)
        repository.execute(request)
            .onSuccess { response -> viewModel.onVisitDatesLoaded(date, options, response) }
            .onFailure { error -> viewModel.onVisitDatesFailed(date, options, viewModel.mapError(error).message) }
    }
}
