package ru.garnetix.feature_appointments_reservation.booking.composables

import unnamed.BookingAssignmentsReorderState

// Restores the order from before the drag started.
private fun BookingAssignmentsReorderState.onDragHandleCancel() {
    // Without an active drag there is nothing to restore.
    if (draggedKey() == null) return
    order.clear()
    order.addAll(initialOrder)
    reset()
}
