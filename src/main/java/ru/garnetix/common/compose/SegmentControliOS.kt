/*
 * Tracks the pressed and selected segments of a segmented control and turns pointer gestures into
 * selection callbacks. The loop in inputModifier records the pressed segment on each down. A drag
 * that starts on the selected segment reports an index on every horizontal move. A press elsewhere
 * reports its segment only if the pointer is released inside that segment's bounds. pressedSegment
 * goes back to -1 after each gesture.
 */
package ru.garnetix.common.compose

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.horizontalDrag
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.pointerInput

class SegmentedControlState {
    /**
     * -1 means no segment is pressed; it is set on down and reset when the gesture ends.
     */
    internal val pressedSegment: MutableState<Int> = mutableStateOf(-1)
    /**
     * Kept in state so the callback can be swapped without restarting the pointer loop; the
     * default ignores selections.
     */
    internal val onSegmentSelected: MutableState<(Int) -> Unit> = mutableStateOf({})
    var selectedIndex by mutableStateOf(0)
    val pressedIndex: Int get() = pressedSegment.value

    /**
     * Keying on segmentWidth restarts the loop when the width changes, so segmentBounds uses the
     * current width.
     */
    fun inputModifier(segmentWidth: Int): Modifier = Modifier.pointerInput(segmentWidth) {
        while (true) awaitPointerEventScope {
            val down = awaitFirstDown()
            pressedSegment.value = segmentIndexAt(this@pointerInput, this@SegmentedControlState, down)
            val isSelectedPressed = pressedIndex == selectedIndex
            // With segmentWidth 100 and pressedIndex 2, the bounds span x 200 to 300 over the full
            // height.
            val segmentBounds = Rect(
                pressedIndex.toFloat() * segmentWidth,
                0f,
                (pressedIndex + 1) * segmentWidth.toFloat(),
                size.height.toFloat()
            )
            if (isSelectedPressed) {
                // Dragging from the selected segment moves the selection with the pointer
                horizontalDrag(down.id) { change ->
                    onSegmentSelected.value(segmentIndexAt(this@pointerInput, this@SegmentedControlState, change))
                }
                // Cleared after the drag so pressedIndex no longer reports a press.
                pressedSegment.value = -1
                return@awaitPointerEventScope
            }
            // Selects the pressed segment only if the pointer is released inside it
            if (waitForUpOrCancellation(segmentBounds) != null) {
                onSegmentSelected.value(pressedIndex)
            }
            pressedSegment.value = -1
        }
    }
}

/**
 * Waits until all pointers are up and returns the first change, or null when the gesture is
 * consumed or leaves [bounds].
 */
internal suspend fun AwaitPointerEventScope.waitForUpOrCancellation(bounds: Rect): PointerInputChange? {
    while (true) {
        val event = awaitPointerEvent()
        // The gesture ended normally once all pointers are up, and the first change is returned as
        // the release.
        if (event.changes.all { it.changedToUp() }) {
            return event.changes[0]
        }
        // Any consumed change, or a pointer that slid outside the segment, cancels the press.
        if (event.changes.any { it.isConsumed || !bounds.contains(it.position) }) {
            return null
        }
        // The Final pass catches consumption by other handlers that ran after this one.
        val finalEvent = awaitPointerEvent(PointerEventPass.Final)
        if (finalEvent.changes.any { it.isConsumed }) {
            return null
        }
    }
}
