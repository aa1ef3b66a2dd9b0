/*
 * Ends a drag by resetting state and reporting any nonzero index shift to onMove.
 */
package ru.garnetix.feature_appointments_reservation.booking.composables

import unnamed.BookingAssignmentsReorderState

private fun BookingAssignmentsReorderState.onDragHandleRelease() {
    val draggingKey = draggedKey() ?: return
    // Example: initialIndex 2 and current index 5 give deltaIndex 3.
    val deltaIndex = order.indexOf(draggingKey) - initialIndex
    reset()
    if (deltaIndex != 0) {
        onMove(draggingKey, deltaIndex)
    }
}
