/*
 * The number of steps is the width over the step in pixels, rounded and at least 1; the step is
 * then stretched to fill the width exactly, so the last gap ends at the right edge.
 */
package ru.garnetix.common.compose

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt

/** A horizontal dotted line: the width is split into steps of about [step], each half filled. */
class DottedShape(private val step: Dp) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val count = maxOf(1, (size.width / with(density) { step.toPx() }).roundToInt())
        // Width 100 px with a 12 px step gives 8 steps of 12.5 px, each with a 6.25 px dot.
        val stepPx = size.width / count
        return Outline.Generic(Path().apply {
            for (i in 0 until count) {
                addRect(Rect(Offset(i * stepPx, 0f), Size(stepPx / 2, size.height)))
            }
        })
    }
}
