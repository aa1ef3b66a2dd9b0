package ru.garnetix.common.base

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import ru.garnetix.common.R

class RatioImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    val ratioWidth: Int
    val ratioHeight: Int

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView)
        ratioWidth = typedArray.getInt(R.styleable.RatioImageView_ratioWidth, 16)
        ratioHeight = typedArray.getInt(R.styleable.RatioImageView_ratioHeight, 9)
        typedArray.recycle()
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Height follows the measured width at the configured ratio
        val width = measuredWidth
        // Multiplication runs first: with the 16 and 9 defaults, a width of 1080 gives 1080 * 9
        // / 16 = 607, and a width of 100 gives 900 / 16 = 56.
        val height = width * ratioHeight / ratioWidth
        layoutParams.height = height

        // The second pass fixes the measured height to the computed value.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }
}
