/*
 * A ViewPager whose height follows rows times the model's item height and is reported to
 * heightChangeListener; every new adapter starts at item 1000.
 */
package ru.garnetix.feature_appointments_reservation.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import ru.garnetix.common.entity.CalendarModel

import unnamed.HeightChangeListener

class InfiniteViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    /**
     * Current view height, it changes with the number of rows
     */
    var viewHeight = 0

    /**
     * total number of rows
     */
    var rows = 0

    /**
     * notified when the measured height of the pager changes
     */
    var heightChangeListener: HeightChangeListener? = null
    var model: CalendarModel? = null
    /**
     * Example: 5 rows at item height 40 give 200. Outside six-row mode, a new height is reported
     * as old then new before viewHeight takes it; in six-row mode the height is fixed once, while
     * viewHeight is still 0.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val newHeight = rows * (model?.getItemHeight() ?: 0)
        if (model?.isSixMonth?.not() == true && newHeight != viewHeight) {
            heightChangeListener?.onHeightChanged(viewHeight, newHeight)
            if (viewHeight == 0) layoutParams.height = newHeight
            viewHeight = newHeight
        }
        if (viewHeight == 0) {
            viewHeight = rows * (model?.getItemHeight() ?: 0)
            layoutParams.height = viewHeight
        }
        // Outside six-row mode, the pager is measured again at exactly viewHeight, overriding the
        // first pass.
        model?.let {
            if (!it.isSixMonth) {
                super.onMeasure(
                    widthMeasureSpec,
                    View.MeasureSpec.makeMeasureSpec(viewHeight, View.MeasureSpec.EXACTLY)
                )
            }
        }

    }

    override fun setAdapter(adapter: PagerAdapter?) {
        super.setAdapter(adapter)
        // ViewPager limits the item to the adapter's range.
        currentItem = 1000

    }

}
