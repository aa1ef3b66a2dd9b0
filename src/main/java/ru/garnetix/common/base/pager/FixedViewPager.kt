package ru.garnetix.common.base.pager

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.children
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager that can wrap its content: unless its height is exact, it takes the height of its
 * tallest page instead of all the space it is offered.
 */
class FixedViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // ViewPager adds its pages in its own onMeasure, so it runs first to have them to measure.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            val pageWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
            val childWidthSpec = MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY)
            val unbounded = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            var tallest = 0
            children.filter { it.visibility != View.GONE }.forEach {
                it.measure(childWidthSpec, unbounded)
                tallest = maxOf(tallest, it.measuredHeight)
            }
            heightSpec = MeasureSpec.makeMeasureSpec(tallest + paddingTop + paddingBottom, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
