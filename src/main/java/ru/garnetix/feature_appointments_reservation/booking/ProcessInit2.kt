/*
 * Builds the starting booking state from the init intent, the selected services and the cached
 * workers. It reads the flexible-price setting from the static cache, picks the schedule kind, and
 * resets the step, slot, draft and error while setting readyToNavigate.
 */
package ru.garnetix.feature_appointments_reservation.booking

import ru.garnetix.feature_appointments_reservation.booking.model.BookingScheduleKind
import ru.garnetix.feature_appointments_reservation.contract.BookingFlowMode

import unnamed.BookingFlowState
import unnamed.InitIntent
import unnamed.ServicesSelection
import unnamed.StaticCache

internal class ProcessInit2(
    private val initIntent: InitIntent,
    private val servicesSelection: ServicesSelection,
    private val cachedWorkers: List<WorkerUi>,
) : suspend (BookingFlowState) -> BookingFlowState {

    override suspend fun invoke(state: BookingFlowState): BookingFlowState {

        val args = initIntent.args
        val company = args.company
        // Flexible prices stay enabled until the static data has been loaded
        val formatUsesFlexiblePrices = StaticCache.data?.getFlexiblePrices() ?: true
        // Move mode always gets FlexibleWorker. Otherwise, exactly one service gives
        // AssignedWorker, and zero or two or more services give FlexibleWorker. For example, a new
        // booking with one service starts as AssignedWorker, and one with three services starts as
        // FlexibleWorker.
        val initialScheduleKind = if (initIntent.args.mode == BookingFlowMode.MOVE) {
            BookingScheduleKind.FlexibleWorker
        } else {
            if (servicesSelection.services.size == 1) {
                BookingScheduleKind.AssignedWorker
            } else {
                BookingScheduleKind.FlexibleWorker
            }
        }
        return state.copy(
            initArgs = args,
            company = company,
            services = servicesSelection,
            workersCache = cachedWorkers,
            currentStep = 0,
            formatUsesFlexiblePrices = formatUsesFlexiblePrices,
            readyToNavigate = true,
            selectedSlot = null,
            visitDraft = null,
            bookingError = null,
            scheduleBookingKind = initialScheduleKind,
        )
    }
}
