/*
 * Returns a copy of the state whose visitSchedules map holds the mutator's result under key,
 * starting from VisitSchedule(key) when absent.
 */
package ru.garnetix.feature_appointments_reservation.booking

import unnamed.BookingFlowState
import unnamed.VisitSchedule

internal fun BookingFlowState.withVisitSchedule(
    key: String,
    mutator: (VisitSchedule) -> VisitSchedule,
): BookingFlowState {
    val current = visitSchedules[key] ?: VisitSchedule(key)
    val updated = visitSchedules + (key to mutator(current))
    return copy(visitSchedules = updated)
}
