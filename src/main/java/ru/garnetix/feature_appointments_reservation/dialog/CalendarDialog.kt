/*
 * Shows a calendar in a dialog window and hands the view's model the dates passed in the "date"
 * string-list argument. onCreate creates the pagination object before onCreateView passes it to
 * the CalendarView, so the lateinit field is set by then. onCreateView attaches a FragmentRef
 * listener and a PushFormatter callback to the view, then fills an insertion-ordered map with one
 * entry per date string and assigns it to the view's model.
 */
package ru.garnetix.feature_appointments_reservation.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import ru.garnetix.feature_appointments_reservation.R
import ru.garnetix.feature_appointments_reservation.calendar.CalendarView
import unnamed.CalendarPagination
import unnamed.DateSelectionListener
import unnamed.FragmentRef
import unnamed.PushFormatter

class CalendarDialog : DialogFragment() {

    private var rootView: View? = null
    /**
     * Replaced from the arguments in onCreateView; a missing "date" key gives an empty list.
     */
    private var selectedDates = arrayListOf<String>()

    var listener: DateSelectionListener? = null
    /**
     * Reading this before onCreate would throw; the fragment lifecycle runs onCreate before
     * onCreateView, which is the only reader.
     */
    private lateinit var pagination: CalendarPagination

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pagination = CalendarPagination()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        rootView = inflater.inflate(R.layout.dialog_calendar, container, false)
        // Window features must be requested before the dialog's content is set, which
        // DialogFragment does only after onCreateView returns.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setBackgroundDrawableResource(R.drawable.dialog_bg)

        val calendarView = rootView?.findViewById<CalendarView>(R.id.calendar)

        calendarView?.setCalendarListener(FragmentRef(this))
        calendarView?.setCalendarCallback(PushFormatter(6))
        calendarView?.setupPages(pagination = pagination)

        val calendarModel = calendarView?.model
        // LinkedHashMap keeps the argument order, and every value is an empty string; a repeated
        // date keeps one key, so ["a", "b", "a"] gives keys a and b.
        val hashMap = LinkedHashMap<String, String?>()

        arguments?.let {
            selectedDates = it.getStringArrayList("date") ?: arrayListOf()
            selectedDates.forEach { date ->
                hashMap[date] = ""
            }
        }

        // Assigned even when there are no arguments, in which case the view gets an empty map.
        calendarModel?.calendarModel = hashMap

        return rootView
    }
}
