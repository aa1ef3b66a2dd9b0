/*
 * Shows a month-paged calendar in a dialog where only dates passed in the "date" argument list can
 * be picked. onCreateView inflates the layout and wires the calendar view with its adapter,
 * listener and available dates. A tap on a permitted day reports its timestamp to a registered
 * SelectDateListener or to the parent fragment, then dismisses. availableDates is filled during
 * view setup and read by the selection callback.
 */
package ru.garnetix.legacy.dialog

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.lifecycle.ViewModelProvider
import java.util.ArrayList
import java.util.TreeMap
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.core.BaseAlertDialog
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.common.view.CalendarChooseView
import ru.garnetix.common.view.pager.CalendarListener
import ru.garnetix.common.view.pager.MonthPagerAdapter
import ru.garnetix.legacy.R
import ru.garnetix.legacy.listener.SelectDateListener

class CalendarDialog : BaseAlertDialog() {

    private var monthsAdapter: MonthPagerAdapter? = null
    private var dialogView: View? = null
    private var availableDates: ArrayList<String> = arrayListOf()
    private val blankViewModel by lazy {
        ViewModelProvider(this)[BlankViewModel::class.java]
    }

    override val viewModel: BlankViewModel get() = blankViewModel

    override fun closeDialog(code: Int) = dismiss()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        monthsAdapter = MonthPagerAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialogView = inflater.inflate(R.layout.dialog_calendar, container, false)
        // Dropping the title has to be requested before the dialog window gets its content.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setupCalendarView()
        return dialogView
    }

    private fun setupCalendarView() {
        val calendarView: CalendarChooseView? = dialogView?.findViewById(R.id.calendar_view)

        calendarView?.setupPages(monthsAdapter)
        calendarView?.setCalendarListener(calendarListener())

        val model = calendarView?.model

        // Available dates become keys with empty values; the TreeMap sorts them and collapses
        // duplicates, and without arguments the map stays empty.
        val dates = TreeMap<String, String>()
        arguments?.let {
            availableDates = it.getStringArrayList("date") ?: arrayListOf()

            for (date in availableDates) {
                dates[date] = ""
            }
        }

        setupWidth(calendarView)

        model?.setCalendarModel(dates)
    }

    private fun setupWidth(calendarView: CalendarChooseView?) {
        // The listener stays registered, so every global layout pass posts a width update that
        // sizes the calendar to the dialog's current width.
        dialogView?.viewTreeObserver?.addOnGlobalLayoutListener {
            calendarView?.post {
                calendarView.setCustomWidth(dialogView?.width ?: 0)
                calendarView.refreshView()
            }
        }
    }

    private fun calendarListener(): CalendarListener {
        return object : CalendarListener {
            override fun onSelectDate(date: Long) {
                // A tap only counts when DateUtil.createDate renders the timestamp exactly like
                // one of the argument strings, so those strings must use that format. Other days
                // are ignored and the dialog stays open.
                if (availableDates.contains(DateUtil.createDate(date))) {
                    sendResult(date)
                    dialog?.dismiss()
                }
            }

            override fun onChangeMonth(month: Int, year: Int) {
            }
        }
    }

    private fun sendResult(dayToGo: Long) {
        // The listener takes precedence. Without one, the result goes to the parent fragment as
        // request code CHOSEN_DATE with the timestamp under "date". With neither, nothing is
        // delivered.
        if (dateSelectedListener != null) {
            dateSelectedListener?.onSelectDate(dayToGo)
        } else {
            val intent = Intent()
            intent.putExtra("date", dayToGo)
            parentFragment?.onActivityResult(CHOSEN_DATE, Activity.RESULT_OK, intent)
        }
    }

    private var dateSelectedListener: SelectDateListener? = null

    fun setDateSelectedListener(dateSelectedListener: SelectDateListener) {
        this.dateSelectedListener = dateSelectedListener
    }

    companion object {
        const val CHOSEN_DATE = 999
    }
}
