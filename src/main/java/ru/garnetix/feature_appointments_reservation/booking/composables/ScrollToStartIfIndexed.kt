/*
 * Jumps the list to its first item whenever any target index is given, whatever its value.
 */
package ru.garnetix.feature_appointments_reservation.booking.composables

import androidx.compose.foundation.lazy.LazyListState

private suspend fun scrollToStartIfIndexed(targetIndex: Int?, listState: LazyListState) {
    if (targetIndex != null) {
        listState.scrollToItem(0)
    }
}
