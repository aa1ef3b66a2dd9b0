/*
 * Checks that one MultiEntryTimeView grows when it is bound again to more times. boundTo detaches
 * the page, parses afternoon times, reattaches and idles it, then returns the height of its
 * spinners_area DayTimeView. Five times take twice the height that two do.
 */
package ru.garnetix.common.view.time

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.garnetix.common.R

@RunWith(RobolectricTestRunner::class)
class MultiEntryTimeViewTest {
    /** A day's page bound again to other times, as a recycled row is, sizes itself to them. */
    @Test
    fun moreTimesInTheSamePartOfTheDayTakeASecondLine() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val page = MultiEntryTimeView(activity, null).apply { date = "2026-12-20" }
        // A view may have only one parent, so boundTo removes the page from the last content view
        // before setContentView adds it again. On the first call there is no parent, and the safe
        // call does nothing.
        fun boundTo(afternoonTimes: Int): Int {
            (page.parent as ViewGroup?)?.removeView(page)
            // Each entry is a list holding a single time, with hours counting up from 12. Two
            // entries give 12:00 and 13:00; five give 12:00 through 16:00.
            page.parseDates(ArrayList((0 until afternoonTimes).map { arrayListOf("${12 + it}:00") }))
            activity.setContentView(page) // attaching draws the parsed times
            shadowOf(Looper.getMainLooper()).idle()
            return page.findViewById<DayTimeView>(R.id.spinners_area).height
        }
        val oneLine = boundTo(2)
        assertEquals(2 * oneLine, boundTo(5))
    }
}
