/*
 * Exercises two group-session adapters inside a real RecyclerView given a fixed 1080×5000 size, so
 * their rows are bound, attached and clickable. The first test checks that
 * GroupServiceEntryAdapter's nested time list ignores taps on full sessions. It also checks that
 * each accepted tap reports the whole current selection. The second test checks
 * GroupServiceConfirmEntryAdapter's per-row counter, price and delete button against the places
 * left and the per-client limit.
 */
package ru.garnetix.legacy.fragment.groupService

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.garnetix.common.entity.groupservice.Booking
import ru.garnetix.common.entity.groupservice.ServiceBooking
import ru.garnetix.legacy.R
import ru.garnetix.legacy.fragment.groupService.adapter.GroupServiceConfirmEntryAdapter
import ru.garnetix.legacy.fragment.groupService.adapter.GroupServiceEntryAdapter

@RunWith(RobolectricTestRunner::class)
class GroupServiceChoiceTest {

    /**
     * Nothing is drawn here, so measure and layout are run by hand; without them getChildAt finds
     * no attached rows. The 5000 px height lets every row fit.
     */
    private fun show(adapter: RecyclerView.Adapter<*>): RecyclerView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        return RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
            activity.setContentView(this)
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 5000)
        }
    }

    private fun session(id: String, max: Int, taken: Int, limit: Int = 0) = Booking(
        id = id, name = "Yoga", time = "2030-05-06 10:00:00", timeTo = "2030-05-06 11:00:00",
        cost = "500", max = max, clientCount = taken, limitCount = limit
    )

    @Test
    fun onlySessionsWithFreePlacesCanBeChosenAndEveryTapReportsTheChoice() {
        val reported = mutableListOf<List<String>>()
        val adapter = GroupServiceEntryAdapter(object : GroupServiceEntryAdapter.ItemClickListener {
            // toList snapshots the list at each tap, so later changes to the passed list don't
            // alter what was recorded.
            override fun onServiceBookingClick(selectedItemIds: ArrayList<String>) {
                reported += selectedItemIds.toList()
            }
        })
        adapter.setItems(mutableListOf(ServiceBooking("Yoga", mutableListOf(session("free", 10, 3), session("full", 10, 10)))))
        // The outer row holds the sessions in its nested rvEntryTime list. Child 0 is "free" (3 of
        // 10 taken) and child 1 is "full" (10 of 10).
        val sessions = show(adapter).getChildAt(0).findViewById<RecyclerView>(R.id.rvEntryTime)
        val free = sessions.getChildAt(0)
        val full = sessions.getChildAt(1)

        free.performClick()
        full.performClick()
        free.performClick()

        // Traced: tapping free selects it and reports ["free"]. Tapping full reports nothing.
        // Tapping free again deselects it and reports []. That gives exactly two reports.
        assertEquals(listOf(listOf("free"), listOf()), reported)
    }

    @Test
    fun placesGoFromOneToWhatIsLeftAndTheLastSessionStays() {
        val adapter = GroupServiceConfirmEntryAdapter()
        // 3 places left, at most 2 per client; 1 place left, no per-client limit.
        adapter.items = mutableListOf(session("a", 10, 7, limit = 2), session("b", 5, 4))
        val list = show(adapter)
        val row = list.getChildAt(0)
        fun count() = row.findViewById<TextView>(R.id.count).text.toString()
        fun price() = row.findViewById<TextView>(R.id.tvPrice).text.toString()

        // Row "a" has 10 − 7 = 3 places left but a limit of 2. Plus goes 1→2, then stays at 2, so
        // the price is 2 × 500 = 1000 ₽. Minus goes 2→1 and stops there.
        assertEquals("1", count())
        row.findViewById<View>(R.id.btnPlus).performClick()
        row.findViewById<View>(R.id.btnPlus).performClick()
        assertEquals("2", count())
        assertEquals("1000 ₽", price())
        row.findViewById<View>(R.id.btnMinus).performClick()
        row.findViewById<View>(R.id.btnMinus).performClick()
        assertEquals("1", count())

        val second = list.getChildAt(1)
        // Row "b" has 5 − 4 = 1 place left, so plus leaves the count at 1.
        second.findViewById<View>(R.id.btnPlus).performClick()
        assertEquals("1", second.findViewById<TextView>(R.id.count).text.toString())

        // Deleting "b" succeeds. Deleting "a" is then refused because it is the last session,
        // leaving only "a".
        second.findViewById<View>(R.id.icDelete).performClick()
        row.findViewById<View>(R.id.icDelete).performClick()
        assertEquals(listOf("a"), adapter.items.map { it.id })
    }
}
