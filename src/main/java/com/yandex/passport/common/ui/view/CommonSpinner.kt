/*
 * Custom view that draws one arc, starting at the top of a circle inscribed in the view and
 * stroked with a round-capped paint. Each change to sweepAngle, color or colorResource invalidates
 * the view so it redraws. startAnimation builds an animator set that grows the sweep once while
 * rotating the view forever. Attach and detach start and cancel that set, but only after
 * startAnimation has created it.
 */
package com.yandex.passport.common.ui.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.annotation.ColorRes
import kotlin.math.min

/**
 * This spinner is based on drawing an arc with a fixed color.
 *
 * The sweepAngle of the arc grows up to [maxSweepAngle] while the whole view keeps rotating.
 */
class CommonSpinner(context: Context) : View(context) {

  /**
   * Written by the sweep animator on every frame; the setter's invalidate is what makes each new
   * value show on screen.
   */
  var sweepAngle = 0f
    set(value) {
      field = value
      invalidate()
    }

  var color: Int
    get() = paint.color
    set(value) {
      paint.color = value
      invalidate()
    }

  /**
   * Write-only: reading it throws, and writing resolves the resource through resources.getColor,
   * which takes no theme.
   */
  @ColorRes
  var colorResource: Int
    get() = throw UnsupportedOperationException("Property does not have a getter")
    set(value) {
      color = context.resources.getColor(value)
      invalidate()
    }

  private val paint = Paint().apply {
    color = Color.WHITE
    style = Paint.Style.STROKE
    strokeWidth = 8f
    strokeCap = Paint.Cap.ROUND
  }

  private val maxSweepAngle = 270f

  /**
   * Stays null until startAnimation runs, so attaching before that starts nothing.
   */
  private var animatorSet: AnimatorSet? = null

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // A cancelled set reports not started, so reattaching after a detach restarts it; the takeIf
    // check avoids restarting a set that is still running.
    animatorSet?.takeIf { !it.isStarted }?.start()
  }

  override fun onDetachedFromWindow() {
    animatorSet?.cancel()
    super.onDetachedFromWindow()
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)

    // The stroke is centred on the arc's path, so subtracting one stroke width keeps it inside the
    // view; a 100x80 view with stroke 8 gives radius 36, centred at (50, 40).
    val radius = (min(width, height) - paint.strokeWidth) / 2
    val centreX = width / 2f
    val centreY = height / 2f
    // -90 degrees is the top of the circle, and a positive sweep runs clockwise from there.
    canvas.drawArc(
        centreX - radius, centreY - radius, centreX + radius, centreY + radius,
        -90f, sweepAngle, false, paint
    )
  }

  fun startAnimation() {
    // Plays once, from 0 to 270 degrees over 1 s, and then holds at 270 while the rotation keeps
    // turning the whole view every 2 s.
    val sweepAngleAnimator = ValueAnimator.ofFloat(0f, maxSweepAngle).apply {
      duration = 1000L
      interpolator = LinearInterpolator()
      addUpdateListener { sweepAngle = it.animatedValue as Float }
    }
    val rotation = ObjectAnimator.ofFloat(this@CommonSpinner, "rotation", 0f, 360f).apply {
      duration = 2000L
      repeatCount = ValueAnimator.INFINITE
      repeatMode = ValueAnimator.RESTART
      interpolator = LinearInterpolator()
    }
    // Cancels any earlier set so that repeated calls do not leave two sets driving sweepAngle and
    // rotation at once.
    animatorSet?.cancel()
    animatorSet = AnimatorSet().apply {
      playTogether(sweepAngleAnimator, rotation)
      start()
    }
  }
}
