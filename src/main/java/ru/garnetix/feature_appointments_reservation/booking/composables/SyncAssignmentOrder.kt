package ru.garnetix.feature_appointments_reservation.booking.composables

import unnamed.BookingAssignmentsReorderState

// Takes over the incoming order only while no item is being dragged.
private fun syncAssignmentOrder(state: BookingAssignmentsReorderState, incomingOrder: List<String>) {
    // The identity check matters: if order were incomingOrder itself, clear() would empty both
    // before addAll.
    if (state.draggedKey() == null && state.order !== incomingOrder) {
        state.order.clear()
        state.order.addAll(incomingOrder)
    }
}
