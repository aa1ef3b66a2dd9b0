/*
 * Sends one empty-state event each time the observed flag's value changes to true; the effect
 * restarts on every change of that value.
 */
package ru.garnetix.feature_abonements.list.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import unnamed.TicketsListEvent
import unnamed.ma6

@Composable
private fun TicketsList(shouldShow: ma6<Boolean>, onShowEmptyState: (TicketsListEvent) -> Unit) {
    LaunchedEffect(shouldShow.value) {
        if (shouldShow.value) onShowEmptyState(TicketsListEvent)
    }
}
