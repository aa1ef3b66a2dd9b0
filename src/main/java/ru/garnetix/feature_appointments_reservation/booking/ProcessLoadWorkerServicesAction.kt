/*
 * Loads the services for one service group, passing a null discount id as 0 along with the season
 * ticket id. Success goes to processWorkerServicesResponse. An error response or a failed call
 * stores no services for the group, plus a LoadingError with code 3 carrying the message.
 */
package ru.garnetix.feature_appointments_reservation.booking

import ru.garnetix.common.entity.Company
import ru.garnetix.feature_appointments_reservation.contract.BookingFlowArgs

import unnamed.LoadingError

internal class ProcessLoadWorkerServicesAction(
    private val viewModel: BookingFlowViewModel,
    private val company: Company,
    private val args: BookingFlowArgs,
    private val serviceGroupId: Int,
) {
    suspend fun run() {
        viewModel.loadWorkerServicesUseCase.value.invoke(
            company.id,
            args.discountId ?: 0,
            serviceGroupId,
            args.seasonTicketId
        ).onSuccess { result ->
            if (result.isError) {
                viewModel.updateWorkerServices(serviceGroupId, null, LoadingError(result.error.message, 3))
            } else {
                viewModel.processWorkerServicesResponse(serviceGroupId, result)
            }
        }.onFailure { throwable ->
            val message = viewModel.mapError(throwable).message
            // Thrown failures go through mapError, so they produce the same kind of error as a
            // server-side error response.
            viewModel.updateWorkerServices(serviceGroupId, null, LoadingError(message, 3))
        }
    }
}
