/*
 * Passes a vertical drag delta, with the reorder state's lazyListState, to i.e.
 */
package ru.garnetix.feature_appointments_reservation.booking.composables

import androidx.compose.foundation.gestures.i
import unnamed.BookingAssignmentsReorderState

private suspend fun BookingAssignmentsReorderState.dragBy(deltaY: Float) {
    i.e(lazyListState, deltaY)
}
