/*
 * Rounds the image view's corners at draw time. A rounded-rectangle path sized to the view is
 * rebuilt whenever the size changes, and each draw of the picture is clipped to that path.
 */
package ru.garnetix.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import ru.garnetix.common.R

/**
 * ImageView that clips its picture to rounded corners, so images load into it without a rounding
 * transform.
 */
class RoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    /**
     * One radius, in px, serves both corner axes.
     */
    private val radius = resources.getDimension(R.dimen.margin_8dp)
    private val clip = Path()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clip.reset()
        clip.addRoundRect(0f, 0f, w.toFloat(), h.toFloat(), radius, radius, Path.Direction.CW)
    }

    override fun onDraw(canvas: Canvas) {
        // Saving first and restoring afterwards keeps the clip off anything drawn on this canvas
        // later.
        val saved = canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restoreToCount(saved)
    }
}
