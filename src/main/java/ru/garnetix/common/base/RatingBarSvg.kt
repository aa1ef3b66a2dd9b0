package ru.garnetix.common.base

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import ru.garnetix.common.R

/**
 * RatingBar drawn with the app's vector stars. The framework tiles only bitmaps along the bar, so
 * the vectors are rendered to bitmaps first: empty stars in gray, filled ones in orange.
 */
class RatingBarSvg @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatRatingBar(context, attrs) {

    private val empty = star(R.drawable.ic_star_32_empty, R.color.gray_3)

    init {
        val filled = star(R.drawable.ic_star_32, R.color.orange)
        val stars = LayerDrawable(arrayOf(empty, empty, filled)).apply {
            setId(0, android.R.id.background)
            setId(1, android.R.id.secondaryProgress)
            setId(2, android.R.id.progress)
        }
        setProgressDrawableTiled(stars)
    }

    /** One star per step of the width, as tall as a star. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            resolveSizeAndState(empty.intrinsicWidth * numStars + paddingLeft + paddingRight, widthMeasureSpec, 0),
            resolveSizeAndState(empty.intrinsicHeight + paddingTop + paddingBottom, heightMeasureSpec, 0)
        )
    }

    private fun star(res: Int, color: Int): Drawable {
        val vector = ContextCompat.getDrawable(context, res)!!.mutate()
        vector.setTint(context.getColor(color))
        val bitmap = vector.toBitmap().apply { density = resources.displayMetrics.densityDpi }
        return BitmapDrawable(resources, bitmap)
    }
}
