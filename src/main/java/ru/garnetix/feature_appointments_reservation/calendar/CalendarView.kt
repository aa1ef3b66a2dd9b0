/*
 * A calendar widget built from an inflated layout: a header with a month title and previous/next
 * buttons, a seven-column weekday row, and an InfiniteViewPager of month pages. Init fills the
 * shared CalendarModel from styled attributes. Assigning calendarCallback then wires the pager and
 * weekday row and asks the callback for four month adapters. setupPages hands those adapters to a
 * MonthPagerAdapter wrapped in an InfinitePagerAdapter.
 */
package ru.garnetix.feature_appointments_reservation.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.Calendar

import ru.garnetix.common.AppResources
import ru.garnetix.common.entity.CalendarModel
import ru.garnetix.common.utils.DateUtils

import unnamed.CalendarCallback
import unnamed.CalendarListener
import unnamed.CalendarPageChangeListener
import unnamed.CalendarPagerScrollCallback
import unnamed.CalendarSettings
import unnamed.CalendarViewStyleable
import unnamed.DatePagerAdapter
import unnamed.HeightChangeListener
import unnamed.InfinitePagerAdapter
import unnamed.MonthPagerAdapter
import unnamed.WeekDaysAdapter
import unnamed.WeekDaysDecoration

class CalendarView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    private var viewPager: InfiniteViewPager? = null
    private var pagerListener: CalendarPageChangeListener? = null
    /**
     * Epoch millis of the month shown in the title; set to the first of the current month by
     * calendarCallback, then by each page change.
     */
    private var selectedMonthMillis = 0L
    private var callback: CalendarCallback? = null
    private var calendarListener: CalendarListener? = null

    private var heightChangeListener: HeightChangeListener? = null
    private val monthTitle: TextView
    private var hasPendingLayout = false

    private val headerLayout: RelativeLayout
    private val compactMode: Boolean
    /**
     * Read only when setupWeekList builds the WeekDaysAdapter, so a later change shows only after
     * calendarCallback is assigned again.
     */
    var startDayOfWeek = CalendarSettings.getStartDayOfWeek()
    /**
     * Filled by calendarCallback in the order current month, +1, +2, -1 and shared by reference
     * with the MonthPagerAdapter in setupPages; entries are null while no callback is set.
     */
    val datePagerAdapters: ArrayList<DatePagerAdapter?> = ArrayList()
    private val decorationSpacing: Int

    /**
     * Adapters already in the list get the new model; adapters created later get it in the
     * calendarCallback setter.
     */
    var model: CalendarModel = CalendarModel()
        set(value) {
            field = value
            datePagerAdapters.forEach {
                it?.model = this.model
            }
        }

    /**
     * Init uses its initial true as the default for the month-area attribute, then overwrites it
     * from attribute 3, so these two reads must stay in that order.
     */
    private var highlightWeekends = true

    /**
     * In pixels; the first dimension counts only while the month area is shown, the second always.
     */
    private fun getHeaderHeight(): Int =
        (if (model.isShowMonthArea) AppResources.getDimension(2131166451) else 0) +
                AppResources.getDimension(2131165270)

    companion object {
        const val defaultValue: Int = 0
    }

    private fun setupViewPager(wrapper: LinearLayout) {
        viewPager = wrapper.getChildAt(2) as InfiniteViewPager
        viewPager?.model = model
        // Menetapkan jumlah maksimum halaman yang disimpan di samping halaman saat ini di bingkai
        // objek tampilan.
        viewPager?.offscreenPageLimit = 1
        val listener = CalendarPageChangeListener(this)
        pagerListener = listener
        viewPager?.b(listener)
        viewPager?.heightChangeListener = object : HeightChangeListener {
            override fun onHeightChanged(oldHeight: Int, newHeight: Int) {
                // the pager height plus the header gives the height of the whole calendar
                heightChangeListener?.onHeightChanged(
                    oldHeight + getHeaderHeight(),
                    newHeight + getHeaderHeight()
                )
            }
        }
    }

    /**
     * The weekday row is the wrapper's second child, a seven-column grid with one column per day,
     * ordered from startDayOfWeek.
     */
    private fun setupWeekList(wrapper: LinearLayout) {
        val weekList = wrapper.getChildAt(1) as RecyclerView
        weekList.i(WeekDaysDecoration(decorationSpacing, highlightWeekends))
        val gridLayoutManager = GridLayoutManager(context, 7, GridLayoutManager.VERTICAL, false)
        weekList.layoutManager = gridLayoutManager
        weekList.setNestedScrollingEnabled(false)
        weekList.setHasFixedSize(true)
        val weekAdapter = WeekDaysAdapter(startDayOfWeek)
        weekAdapter.compactMode = compactMode
        weekList.adapter = weekAdapter
    }

    /**
     * Returns without touching the title when the month area is hidden; otherwise shows the
     * monthNames entry at DateUtils.getMonth's index, then the year.
     */
    fun updateMonthTitle() {
        val month = DateUtils.getMonth(selectedMonthMillis)
        val year = DateUtils.getYear(selectedMonthMillis)
        if (!model.isShowMonthArea) {
            return
        }
        monthTitle.text = DateUtils.monthNames[month] + " " + year
    }

    /**
     * Throws NullPointerException until calendarCallback has been assigned, since viewPager is set
     * only there.
     */
    val currentHeight: Int
        get() = viewPager!!.viewHeight + getHeaderHeight()

    fun setCalendarPagerScrollCallback(callback: CalendarPagerScrollCallback?) {
    }

    fun setCalendarListener(calendarListener: CalendarListener?) {
        this.calendarListener = calendarListener
    }

    fun setHeightChangeListener(listener: HeightChangeListener?) {
        heightChangeListener = listener
    }

    /**
     * Each assignment rebuilds the pager wiring, header visibility, weekday row and adapter list;
     * assign it before setupPages so the list is filled and pagerListener exists.
     */
    var calendarCallback: CalendarCallback?
        get() = callback
        set(callback) {
            this.callback = callback
            val wrapper = getChildAt(0) as LinearLayout
            setupViewPager(wrapper)
            headerLayout.visibility = if (model.isShowMonthArea) View.VISIBLE else View.GONE
            setupWeekList(wrapper)
            datePagerAdapters.clear()
            val calendar = Calendar.getInstance()
            calendar.firstDayOfWeek
            calendar[Calendar.DAY_OF_MONTH] = 1
            selectedMonthMillis = calendar.timeInMillis
            updateMonthTitle()
            var earlierMonthAdapter: DatePagerAdapter? = null
            var laterMonthAdapter: DatePagerAdapter? = null
            var beforeMonthAdapter: DatePagerAdapter? = null
            // Example: on 15 March the calendar is on 1 March; +1 gives 1 April, +1 gives 1 May,
            // -3 gives 1 February, so the list holds March, April, May, February, each at the
            // current time of day.
            val currentMonthAdapter = this.callback?.createDatePagerAdapter(selectedMonthMillis)
            calendar.add(Calendar.MONTH, 1)
            laterMonthAdapter = this.callback?.createDatePagerAdapter(calendar.timeInMillis)
            calendar.add(Calendar.MONTH, 1)
            earlierMonthAdapter = this.callback?.createDatePagerAdapter(calendar.timeInMillis)
            calendar.add(Calendar.MONTH, -3)
            beforeMonthAdapter = this.callback?.createDatePagerAdapter(calendar.timeInMillis)
            // the current month, the two following months and the previous month
            datePagerAdapters.add(currentMonthAdapter)
            datePagerAdapters.add(laterMonthAdapter)
            datePagerAdapters.add(earlierMonthAdapter)
            datePagerAdapters.add(beforeMonthAdapter)
            datePagerAdapters.forEach {
                it?.model = model
            }
        }

    /**
     * Without an earlier calendarCallback the list is empty and pagerListener is null. Setting the
     * adapter afterwards moves the pager to item 1000.
     */
    fun setupPages(pagerAdapter: MonthPagerAdapter) {
        pagerAdapter.onPageChanged = { dateTimeMillis: Long ->
            // update the month title because the date is changed
            selectedMonthMillis = dateTimeMillis
            updateMonthTitle()
        }
        pagerAdapter.pageAdapters = datePagerAdapters
        val infiniteAdapter = InfinitePagerAdapter(pagerAdapter)
        pagerListener?.let {
            it.selectPage(it.currentPage)
        }
        viewPager?.adapter = infiniteAdapter
    }

    /**
     * The layout inflates into this view; its first child is the wrapper, whose children are, in
     * order, the header, the weekday row and the pager.
     */
    init {
        AppResources.getColor(2131099684)
        val root = LayoutInflater.from(context).inflate(2131558785, this) as LinearLayout
        val wrapper = root.getChildAt(0) as LinearLayout
        headerLayout = wrapper.getChildAt(0) as RelativeLayout

        // Indices: 0 item height, 1 month area, 2 six-row mode, 3 weekend highlight, 4 decoration
        // spacing, 5 compact mode; recycle comes only after all reads.
        val array = context.obtainStyledAttributes(attrs, CalendarViewStyleable.attrs, 0, 0)
        val isShowMonthArea = array.getBoolean(1, highlightWeekends)
        val isSixRow = array.getBoolean(2, true)
        val itemHeight = array.getDimensionPixelOffset(0, AppResources.getDimension(2131165270))
        compactMode = array.getBoolean(5, false)
        array.getInt(6, AppResources.getColor(2131099684))
        decorationSpacing = array.getInteger(4, 0)
        highlightWeekends = array.getBoolean(3, false)
        model.setShowMonthArea(isShowMonthArea)
        model.setSixMonth(isSixRow)
        model.setItemHeight(itemHeight)
        array.recycle()

        monthTitle = headerLayout.getChildAt(1) as TextView

        // Header child 0 steps back one page and child 2 steps forward one page; neither does
        // anything before the pager exists.
        headerLayout.getChildAt(0)?.setOnClickListener {
            // smooth scroll to previous month
            viewPager?.let { pager ->
                pager.setCurrentItem(pager.currentItem - 1, true)
            }
        }
        headerLayout.getChildAt(2)?.setOnClickListener {
            // smooth scroll to next month
            viewPager?.let { pager ->
                pager.setCurrentItem(pager.currentItem + 1, true)
            }
        }
    }
}
