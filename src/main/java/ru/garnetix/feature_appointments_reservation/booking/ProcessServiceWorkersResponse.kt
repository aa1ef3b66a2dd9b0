/*
 * Applies a service-workers response to the booking state, then gives each group that has no
 * chosen worker a default worker. It also stores the per-service worker map and clears the pending
 * request and error.
 */
package ru.garnetix.feature_appointments_reservation.booking

import ru.garnetix.common.entity.retrofit.response.ServiceInfoResponse
import unnamed.BookingFlowState

internal fun processServiceWorkersResponse(
    state: BookingFlowState,
    serviceIds: List<Int>,
    response: ServiceInfoResponse,
): BookingFlowState {
    // Ignores a stale response: if ids [1, 2] were requested but the response is for [3], the
    // state comes back untouched.
    if (state.requestedServiceIds != serviceIds) return state

    // Each service id keeps its own worker map, built by toMap from that service's data.
    val groupedWorkers = response.data.mapValues { it.value.toMap() }
    // Groups without a chosen worker get the first worker that offers their first service
    val processed = state.workerSelection.groups.fold(state.workerSelection) { selection, group ->
        if (group.workerId != null) return@fold selection
        val service = group.services.firstOrNull() ?: return@fold selection
        val firstWorker = groupedWorkers[service.id]?.entries?.firstOrNull() ?: return@fold selection
        selection.withService(group.id, firstWorker.key, firstWorker.value)
    }
    return state.copy(
        workerSelection = processed,
        serviceInfo = groupedWorkers,
        serviceInfoError = null,
        requestedServiceIds = serviceIds,
        serviceInfoRequest = null,
    )
}
