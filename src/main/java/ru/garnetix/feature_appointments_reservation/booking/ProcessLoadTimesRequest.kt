/*
 * Loads the bookable times for one date and hands the outcome to the view model. A failed call or
 * an error response goes to onTimesLoadFailed. A successful response is turned into slots and
 * workers and passed to onTimesLoaded.
 */
package ru.garnetix.feature_appointments_reservation.booking

import ru.garnetix.common.entity.Worker
import ru.garnetix.common.entity.retrofit.request.ServiceTimeRequest
import unnamed.toSlots

private class ProcessLoadTimesRequest(
    private val viewModel: BookingFlowViewModel,
    private val request: ServiceTimeRequest,
    private val date: String,
    private val selectedWorkerId: Int?,
) {

    suspend operator fun invoke() {
        viewModel.loadBookingTimesUseCase.execute(request)
            .onSuccess { response ->
                if (response.isError) {
                    viewModel.onTimesLoadFailed(date, response.error.message)
                    return
                }
                // The response is dropped when another date was selected in the meantime.
                if (viewModel.state.value.selectedTime != date) return
                val state = viewModel.state.value
                // The current state supplies the service ids and the multi-service flag.
                val all = response.toSlots(state.serviceSelection.serviceIds, selectedWorkerId, state.isMultiService)
                // Slots with a workerId of zero or below still go to onTimesLoaded in the full
                // list but produce no Worker. Each remaining slot yields its own Worker, so a
                // worker with several slots appears several times.
                val bookable = all.filter { it.workerId > 0 }
                val workers = bookable.map { slot ->
                    Worker(
                        id = slot.workerId,
                        name = slot.name,
                        durationMinutes = slot.durationMinutes,
                        price = slot.price,
                        oldPrice = slot.oldPrice,
                    )
                }
                viewModel.onTimesLoaded(date, all, workers)
            }
            .onFailure { error ->
                viewModel.onTimesLoadFailed(date, viewModel.mapError(error).message)
            }
    }
}
