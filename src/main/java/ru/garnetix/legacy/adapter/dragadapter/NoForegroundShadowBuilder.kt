package ru.garnetix.legacy.adapter.dragadapter

import android.graphics.Canvas
import android.graphics.Point
import android.view.View

/**
 * Drag shadow of a row drawn without its foreground (no pressed ripple), held at touchPoint.
 */
class NoForegroundShadowBuilder(view: View, private val touchPoint: Point) : View.DragShadowBuilder(view) {

    override fun onProvideShadowMetrics(outShadowSize: Point, outShadowTouchPoint: Point) {
        super.onProvideShadowMetrics(outShadowSize, outShadowTouchPoint)
        outShadowTouchPoint.set(touchPoint.x, touchPoint.y)
    }

    override fun onDrawShadow(canvas: Canvas) {
        val view = view ?: return
        val foreground = view.foreground
        view.foreground = null
        view.draw(canvas)
        view.foreground = foreground
    }
}
