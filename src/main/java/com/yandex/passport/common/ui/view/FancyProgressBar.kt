/*
 * Custom view that draws several concentric arc groups from one shared paint, rotated by a
 * progress value from 0 to 1. While the view is attached, a repeating animator drives progress,
 * and each write to progress invalidates the view. onSizeChanged sets the stroke width from the
 * view size and fits each arc's rect to that arc's fraction of the view. setAlpha copies the view
 * alpha into the paint alpha.
 */
package com.yandex.passport.common.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.FloatRange
import kotlin.math.min
import unnamed.MathUtils

/**
 * A progress bar drawn as rotating concentric arcs.
 */
class FancyProgressBar @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

  /**
   * On every frame the animator writes this value, and the setter's invalidate makes the arcs
   * redraw.
   */
  @FloatRange(from = 0.0, to = 1.0)
  var progress = 0.0f
    set(progress) {
      field = progress
      invalidate()
    }

  @ColorInt
  var color: Int
    get() = paint.color
    set(@ColorInt color) {
      paint.color = color
      invalidate()
    }

  @ColorRes
  var colorResource: Int
    get() = throw UnsupportedOperationException("Property does not have a getter")
    set(colorRes) {
      // Write-only like colorResource elsewhere; it resolves the resource without a theme and then
      // goes through the color setter, which invalidates.
      @Suppress("DEPRECATION")
      color = context.resources.getColor(colorRes)
    }

  private val paint: Paint
  private var strokeWidth = 1.0f
  private var animator: ValueAnimator? = null

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // A new animator is built on each attach, so progress restarts from 0; with the default
    // restart mode it jumps from 1 back to 0 every 1.4 s.
    val animator = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
      interpolator = AccelerateDecelerateInterpolator()
      duration = 1400L
      addUpdateListener { progress = it.animatedValue as Float }
      repeatCount = ValueAnimator.INFINITE
      start()
    }
    this.animator = animator
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Cancelling stops the progress updates; setting the field to null drops the finished animator
    // until the next attach builds a new one.
    animator?.cancel()
    animator = null
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    for (arc in arcs) {
      // Each arc group turns at its own rate: with progress 0.5 and multiplier 2, angleBase is
      // 360. Each pair then gives a start offset and a sweep in degrees.
      val angleBase = progress * 360.0f * arc.multiplier
      for (values in arc.pairs) {
        canvas.drawArc(arc.rect, angleBase + values.first, values.second.toFloat(), false, paint)
      }
    }
  }

  override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
    super.onSizeChanged(width, height, oldWidth, oldHeight)
    // In a 150x150 view the stroke width is 10. An arc with fraction 1/3 then gets left =
    // 75*(2/3)+10 = 60 and right = 75*(4/3)-10 = 90.
    strokeWidth = min(width, height) / 15.0f
    paint.strokeWidth = strokeWidth

    for (arc in arcs) {
      arc.rect.let { rect ->
        val widthOffset = width / 2.0f
        val heightOffset = height / 2.0f

        rect.left = widthOffset * (1 - arc.fraction) + strokeWidth
        rect.right = widthOffset * (1 + arc.fraction) - strokeWidth

        rect.top = heightOffset * (1 - arc.fraction) + strokeWidth
        rect.bottom = heightOffset * (1 + arc.fraction) - strokeWidth
      }
    }
  }

  override fun setAlpha(@FloatRange(from = 0.0, to = 1.0) alpha: Float) {
    super.setAlpha(alpha)
    // Maps the 0..1 view alpha onto the paint's 0..255 range; 1.0 gives 255.
    // During super construction paint is not yet assigned; init applies the alpha then.
    @Suppress("UNNECESSARY_SAFE_CALL")
    paint?.alpha = MathUtils.roundToInt(alpha * 255)
  }

  init {
    paint = Paint().apply {
      style = Paint.Style.STROKE
      isAntiAlias = true
      color = Color.BLACK
      strokeWidth = this@FancyProgressBar.strokeWidth
      // Initial properties run in source order, so strokeWidth is still 1.0 here; the view's alpha
      // (1.0 by default) is copied so the paint matches any alpha set while paint was unassigned.
      alpha = MathUtils.roundToInt(this@FancyProgressBar.alpha * 255)
    }
  }

  /**
   * Initialized after the init block but before any drawing or sizing, since onDraw and
   * onSizeChanged are the only places that read it.
   */
  private val arcs: List<Arc> = listOf(
    Arc(
      1f / 3f,
      6,
      ArcSpecs.first
    ),
    Arc(
      2f / 3f,
      4,
      ArcSpecs.second
    ),
    Arc(
      3f / 3f,
      6,
      ArcSpecs.third
    )
  )
}
