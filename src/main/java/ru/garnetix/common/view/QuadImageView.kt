package ru.garnetix.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Square image of up to four pictures: one fills it, two share it side by side, three put one on
 * the left half and two on the right quarters, four take a quarter each. Without pictures it is a
 * plain square ImageView.
 */
class QuadImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private var images: List<Drawable> = emptyList()
    private val cells = ArrayList<Rect>()

    /** Only the first four images are shown. */
    fun setImages(images: List<Drawable>) {
        this.images = images.take(4)
        layoutImages()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(measuredWidth, measuredWidth)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        layoutImages()
    }

    override fun onDraw(canvas: Canvas) {
        if (images.isEmpty()) return super.onDraw(canvas)
        images.forEachIndexed { i, image ->
            val saved = canvas.save()
            canvas.clipRect(cells[i])
            image.draw(canvas)
            canvas.restoreToCount(saved)
        }
    }

    private fun layoutImages() {
        val w = width
        val h = height
        val halfW = w / 2
        val halfH = h / 2
        cells.clear()
        when (images.size) {
            1 -> cells += Rect(0, 0, w, h)
            2 -> cells += listOf(Rect(0, 0, halfW, h), Rect(halfW, 0, w, h))
            3 -> cells += listOf(Rect(0, 0, halfW, h), Rect(halfW, 0, w, halfH), Rect(halfW, halfH, w, h))
            4 -> cells += listOf(
                Rect(0, 0, halfW, halfH), Rect(halfW, 0, w, halfH),
                Rect(0, halfH, halfW, h), Rect(halfW, halfH, w, h)
            )
        }
        images.forEachIndexed { i, image -> image.bounds = centerCrop(image, cells[i]) }
    }

    /** Bounds that cover the cell at the image's own aspect ratio, centred on it. */
    private fun centerCrop(image: Drawable, cell: Rect): Rect {
        val iw = image.intrinsicWidth
        val ih = image.intrinsicHeight
        if (iw <= 0 || ih <= 0 || cell.isEmpty) return Rect(cell)
        val scale = maxOf(cell.width().toFloat() / iw, cell.height().toFloat() / ih)
        val sw = (iw * scale).toInt()
        val sh = (ih * scale).toInt()
        val left = cell.centerX() - sw / 2
        val top = cell.centerY() - sh / 2
        return Rect(left, top, left + sw, top + sh)
    }
}
