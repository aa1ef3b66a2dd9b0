/*
 * Puts in the new worker selection and recomputes the selected worker ids from the old state plus
 * the new selection. It clears service info, dates, slots, times and the selected slot, so nothing
 * derived from the previous selection remains.
 */
package ru.garnetix.feature_appointments_reservation.booking

import unnamed.BookingFlowState
import unnamed.WorkerSelection

internal fun processToggleService(
    state: BookingFlowState,
    action: WorkerSelection,
) = state.copy(
    workerSelection = action,
    selectedWorkerIds = BookingFlowViewModel.computeSelectedWorkers(
        state = state,
        selection = action,
    ),
    serviceInfo = emptyMap(),
    requestedServiceIds = null,
    serviceInfoRequest = null,
    dates = emptyList(),
    slots = emptyMap(),
    time = null,
    servicesTimes = emptyMap(),
    selectedSlot = null,
    isTimesLoaded = false,
)
