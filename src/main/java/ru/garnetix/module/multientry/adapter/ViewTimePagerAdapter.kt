package ru.garnetix.module.multientry.adapter

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.entity.JournalDay
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.common.view.time.MultiEntryTimeView
import ru.garnetix.common.view.time.TimeChooseListener

/**
 * One page of free times per day tab. Each page is a [MultiEntryTimeView] that loads the times of
 * its day for the given entries when it is attached; a chosen time is reported with the entry
 * position of the row.
 */
class ViewTimePagerAdapter(
    private val companyId: Int,
    private val viewModel: BlankViewModel
) : PagerAdapter() {

    private var days = arrayListOf<JournalDay>()
    private var entries = arrayListOf<Entry>()
    private var entryPosition = 0
    private var diffTime = false
    private var discountId = 0
    private var timeChooseListener: TimeChooseListener? = null

    /** True when each entry gets its own time, so the times of the first entry's worker are asked. */
    fun setDiffTime(diffTime: Boolean) {
        this.diffTime = diffTime
    }

    fun setDiscountId(discountId: Int) {
        this.discountId = discountId
    }

    fun setTimeChooseListener(listener: TimeChooseListener?) {
        timeChooseListener = listener
    }

    fun setData(days: ArrayList<JournalDay>, entries: ArrayList<Entry>, position: Int) {
        this.days = days
        this.entries = entries
        entryPosition = position
        notifyDataSetChanged()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = MultiEntryTimeView(container.context, companyId, viewModel).apply {
            date = DateUtil.createDate(days[position].timeInMillis)
            pagerPosition = position
            setEntries(entries)
            setDiffTime(diffTime)
            setDiscountId(discountId)
            setEntryPosition(entryPosition)
            setTimeChooseListener(timeChooseListener)
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun getCount(): Int = days.size

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    /** Pages are rebuilt on every data change, so they never show the times of an older set. */
    override fun getItemPosition(item: Any): Int = POSITION_NONE
}
