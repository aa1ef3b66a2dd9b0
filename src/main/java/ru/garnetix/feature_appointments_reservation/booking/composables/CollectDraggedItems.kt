/*
 * While an item is dragged, builds a flow from a lambda over the dragged key and list state, and
 * feeds every emitted value to a ReorderCollector bound to this state.
 */
package ru.garnetix.feature_appointments_reservation.booking.composables

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.l
import unnamed.BookingAssignmentsReorderState
import unnamed.FlowBuilders
import unnamed.ReorderCollector
import unnamed.ReorderLambda
import unnamed.StateLambda

private suspend fun BookingAssignmentsReorderState.collectDraggedItems(listState: LazyListState) {
    // With no dragged key there is nothing to follow.
    val currentKey = draggedKey() ?: return
    val itemAtCurrentKey = l.j(ReorderLambda(this, currentKey, listState, 3))
    FlowBuilders.fromFunction(StateLambda(itemAtCurrentKey, 1))
        .collect(ReorderCollector(2, this))
}
