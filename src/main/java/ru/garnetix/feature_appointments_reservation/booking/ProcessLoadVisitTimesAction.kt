/*
 * Loads the visit times for one booking item on one date and writes them into that item's time
 * pager in the view model. The current item's time mode ordinal picks the endpoint: the multi
 * request sends every entry in serviceTimes, while the single request sends only the first. Both
 * paths send transport failures and error responses to setVisitTimesError. After the suspended
 * call they re-read state and drop the result if the pager for itemKey is gone or shows another
 * date. Otherwise they pass the mapped times to updateVisitTimes.
 */
package ru.garnetix.feature_appointments_reservation.booking

import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.entity.retrofit.request.MultiTimesRequest
import ru.garnetix.common.entity.retrofit.request.ServiceTimeRequest
import ru.garnetix.feature_appointments_reservation.booking.model.BookingTimesApi

import unnamed.BookingFlowState
import unnamed.BookingTimesMapper
import unnamed.VisitTimesUpdate

internal class ProcessLoadVisitTimesAction(
    private val viewState: BookingFlowState,
    private val serviceTimes: ArrayList<Entry>,
    private val viewModel: BookingFlowViewModel,
    private val date: String,
    private val company: Company,
    private val itemKey: String,
) {
    suspend fun run() {
        val item = viewState.currentItem
        // The first time mode loads through the multi endpoint, the second through the legacy single one
        val target = when (item.timeMode.ordinal) {
            0 -> BookingTimesApi.MainMulti
            1 -> BookingTimesApi.LegacySingle
            else -> throw NoWhenBranchMatchedException()
        }
        val companyId = company.id
        // A missing booking id is sent as 0, while the hash is passed through as it is, null
        // included.
        val requestBookingId = item.bookingId ?: 0
        val requestBookingHash = item.bookingHash
        when (target) {
            BookingTimesApi.LegacySingle -> {
                // The single request needs a non-empty serviceTimes, because first() throws on an
                // empty list, and its worker id comes from that entry only.
                val serviceTime = serviceTimes.first()
                val response = viewModel.loadServiceTimesUseCase.value.invoke(
                    ServiceTimeRequest(
                        date = date,
                        service = serviceTime,
                        companyId = companyId,
                        workerId = serviceTime.workerId,
                        bookingId = requestBookingId,
                        seasonTicketAlias = requestBookingHash,
                    )
                )
                // onFailure is inline, so this return leaves run itself and skips the success
                // handling below.
                response.onFailure {
                    viewModel.setVisitTimesError(itemKey, date, viewModel.mapError(it).message)
                    return
                }
                // A successful but null body ends the load with no error and no update.
                val result = response.getOrNull() ?: return
                if (result.isError) {
                    viewModel.setVisitTimesError(itemKey, date, result.error.message)
                    return
                }
                // State is read again after the suspended call because the user may have moved the
                // pager meanwhile; if it moved from date A to B while A was loading, A's times are
                // discarded.
                val currentState = viewModel.stateFlow().value
                val currentPager = currentState.visitTimePagers[itemKey] ?: return
                if (currentPager.date != date) return
                // A worker id of 0 or below becomes null. Only the first mapped group's times are
                // kept, and the list is empty if the mapper returns no groups.
                val times = BookingTimesMapper.mapServiceTimes(
                    result,
                    emptySet(),
                    serviceTime.workerId.takeIf { id -> id > 0 },
                    currentState.flexiblePricesEnabled,
                ).firstOrNull()?.times ?: emptyList()
                viewModel.updateVisitTimes(itemKey, VisitTimesUpdate(8, date, times))
            }
            BookingTimesApi.MainMulti -> {
                val result = viewModel.loadMultiTimesUseCase.value.invoke(
                    MultiTimesRequest(
                        services = serviceTimes,
                        date = date,
                        companyId = companyId,
                        bookingId = requestBookingId,
                        seasonTicketAlias = requestBookingHash,
                    )
                )
                result.onFailure {
                    viewModel.setVisitTimesError(itemKey, date, viewModel.mapError(it).message)
                    return
                }
                val response = result.getOrNull() ?: return
                if (response.isError) {
                    viewModel.setVisitTimesError(itemKey, date, response.error.message)
                    return
                }
                val currentState = viewModel.stateFlow().value
                val currentPager = currentState.visitTimePagers[itemKey] ?: return
                if (currentPager.date != date) return
                // The multi response carries its own flexible prices, which are combined with the
                // state's flag.
                val times = BookingTimesMapper.mapMultiTimes(
                    response.data.times,
                    response.data.flexiblePrices,
                    currentState.flexiblePricesEnabled,
                )
                viewModel.updateVisitTimes(itemKey, VisitTimesUpdate(8, date, times))
            }
        }
    }
}
