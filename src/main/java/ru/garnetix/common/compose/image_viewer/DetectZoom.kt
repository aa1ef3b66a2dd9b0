/*
 * Recognizes pinch gestures and reports each step's scale factor together with the pointers'
 * centroid. For every gesture it reads pointer events until the canceled check holds or
 * pointersDown is false. It divides the current centroid distance by the previous one to get the
 * step change. It multiplies these changes together until the implied movement passes the touch
 * slop. From then on it reports each change that is not 1 and acts on the changes that moved.
 */
package ru.garnetix.common.compose.image_viewer

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.math.abs
import unnamed.b07
import unnamed.hz4
import unnamed.u43
import unnamed.wl4

internal suspend fun PointerInputScope.detectZoom(onZoom: (wl4, Float) -> Unit) {
    awaitEachGesture {
        val touchSlop = viewConfiguration.touchSlop
        // These are declared inside awaitEachGesture, so each new gesture starts again at zoom 1
        // with zooming inactive.
        var zoom = 1f
        var event: hz4
        var zoomChange = 1f
        var zoomActive = false

        // wait for at least one pointer down
        awaitFirstDown(requireUnconsumed = false)
        do {
            event = awaitPointerEvent()
            val canceled = event.a.any { it.b() }
            val pointersDown = event.a.any { it.d }
            if (!canceled) {
                // current and previous distance of the pointers from their centroid
                val fingersDistance = u43.h(event, true)
                val fingersDistanceBeforeGesture = u43.h(event, false)
                // A single pointer gives a zero distance, which yields a change of 1 and so
                // reports nothing.
                zoomChange = if (fingersDistance == 0f || fingersDistanceBeforeGesture == 0f) {
                    // avoid dividing by zero
                    1f
                } else {
                    fingersDistance / fingersDistanceBeforeGesture
                }

                if (!zoomActive) {
                    zoom *= zoomChange
                    // zooming starts once the accumulated change exceeds the touch slop
                    val lastDistance = u43.h(event, false)
                    // For example, a previous distance of 100 and an accumulated zoom of 1.1 give
                    // 10; with a touch slop of 8, zooming becomes active.
                    val distance = lastDistance * abs(1 - zoom)
                    if (distance > touchSlop) {
                        zoomActive = true
                    }
                }
                if (zoomActive) {
                    val centroid = u43.g(event, false)
                    // A change of exactly 1 is skipped, so onZoom only receives real scale steps.
                    if (zoomChange != 1f) {
                        onZoom(wl4(centroid), zoomChange)
                    }
                    // consume the pointers that moved once zooming is detected
                    event.a.forEach { pointerInputChange ->
                        if (!wl4.c(b07.m0(pointerInputChange, false), 0L)) {
                            pointerInputChange.a()
                        }
                    }
                }
            }
        } while (!canceled && pointersDown)
    }
}
