/*
 * Returns a copy of the state whose workerServices map holds the mutator's result for workerId,
 * starting from WorkerServices(workerId) when absent.
 */
package ru.garnetix.feature_appointments_reservation.booking

import unnamed.BookingFlowState
import unnamed.WorkerServices

internal fun BookingFlowState.withWorkerServices(
    workerId: Int,
    mutator: (WorkerServices) -> WorkerServices,
): BookingFlowState {
    val current = workerServices[workerId] ?: WorkerServices(workerId)
    val updated = workerServices + (workerId to mutator(current))
    return copy(workerServices = updated)
}
