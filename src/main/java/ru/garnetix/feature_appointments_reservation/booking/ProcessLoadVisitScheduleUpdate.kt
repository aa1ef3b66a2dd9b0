/*
 * Builds the state for a newly chosen worker selection, clearing loaded visit dates and times and
 * keeping one schedule entry per selected item.
 */
package ru.garnetix.feature_appointments_reservation.booking

import unnamed.BookingFlowState
import unnamed.ScheduleEntry
import unnamed.WorkerSelection

private class ProcessLoadVisitScheduleUpdate(
    private val schedule: WorkerSelection,
) {

    suspend operator fun invoke(state: BookingFlowState): BookingFlowState {
        val entries = schedule.items
        // Existing entries are kept, new items get an empty entry.
        val merged = entries.associate { wd -> wd.id to (state.scheduleEntries[wd.id] ?: ScheduleEntry(wd.id)) }
        return state.copy(schedule = schedule, visitDates = null, visitTimes = null, scheduleEntries = merged)
    }
}
