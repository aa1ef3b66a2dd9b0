/*
 * Loads the company's workers for the season ticket and hands a good response to
 * processWorkersResponse. Error responses and thrown failures both go to setLoadError under the
 * Workers target, the latter with a message from mapError.
 */
package ru.garnetix.feature_appointments_reservation.booking

import ru.garnetix.common.entity.Company
import ru.garnetix.feature_appointments_reservation.booking.mvi.BookingLoadTarget
import ru.garnetix.feature_appointments_reservation.contract.BookingFlowArgs

internal class ProcessLoadWorkersAction(
    private val viewModel: BookingFlowViewModel,
    private val company: Company,
    private val args: BookingFlowArgs,
) {
    suspend fun run() {
        viewModel.loadWorkersUseCase.value.invoke(company.id, args.seasonTicketId)
            .onSuccess { result ->
                if (result.isError) {
                    viewModel.setLoadError(BookingLoadTarget.Workers, result.error.message)
                } else {
                    viewModel.processWorkersResponse(result)
                }
            }
            .onFailure { throwable ->
                viewModel.setLoadError(BookingLoadTarget.Workers, viewModel.mapError(throwable).message)
            }
    }
}
