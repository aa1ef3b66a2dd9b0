/*
 * Adds action.id to copySources if it is absent and removes it if present. For example, {1, 2}
 * with id 2 becomes {1}. The set is changed as a copy, so the old state keeps its own set.
 */
package ru.garnetix.feature_appointments_reservation.booking

import unnamed.BookingFlowState
import unnamed.SlotSelection

internal fun processToggleDifferentCopySource(
    state: BookingFlowState,
    action: SlotSelection,
): BookingFlowState {
    val selectedIds = state.copySources.toMutableSet()

    if (selectedIds.contains(action.id)) {
        selectedIds.remove(action.id)
    } else {
        selectedIds.add(action.id)
    }

    return state.copy(copySources = selectedIds)
}
