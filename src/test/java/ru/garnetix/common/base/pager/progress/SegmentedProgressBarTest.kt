/*
 * Times SegmentedProgressBar against a ViewPager by moving the Robolectric main looper's clock in
 * steps of SEGMENT_MS and reading the (old, new) pairs the bar reports to its listener. The bar
 * has three segments over a ten-page adapter, so its reported indices wrap from 2 back to 0.
 * Choosing a pager page in mid-segment restarts that segment's fill from empty, and pause stops
 * the reports.
 */
package ru.garnetix.common.base.pager.progress

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.garnetix.common.base.pager.progress.SegmentedProgressBar.Companion.SEGMENT_MS

@RunWith(RobolectricTestRunner::class)
class SegmentedProgressBarTest {
    @Test
    fun eachFilledSegmentMovesToTheNextPageAndAPageChoiceRestartsTheSegment() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bar = SegmentedProgressBar(activity)
        val pager = ViewPager(activity).apply { adapter = pages(10) }
        activity.setContentView(bar)
        // Each onPage call appends one pair, so the asserts check both the order and the count of
        // turns.
        val turns = mutableListOf<Pair<Int, Int>>()
        bar.setSegmentCount(3)
        bar.setViewPager(pager)
        bar.setListener(object : SegmentedProgressBar.SegmentedProgressBarListener {
            override fun onPage(oldPageIndex: Int, newPageIndex: Int) {
                turns += oldPageIndex to newPageIndex
            }
        })
        // Work the bar posts on the main looper runs only as idleFor moves the looper's clock
        // forward.
        val looper = shadowOf(Looper.getMainLooper())
        bar.start()

        looper.idleFor(Duration.ofMillis(SEGMENT_MS * 3))
        assertEquals(listOf(0 to 1, 1 to 2, 2 to 0), turns)

        // Half a segment in, the pager turns to page 5: segment 5 % 3 = 2 fills again from empty.
        looper.idleFor(Duration.ofMillis(SEGMENT_MS / 2))
        pager.setCurrentItem(5, false)
        // Had the fill kept its half segment of progress, a turn would already have come by now;
        // one millisecond short of a full segment, none has.
        looper.idleFor(Duration.ofMillis(SEGMENT_MS - 1))
        assertEquals(3, turns.size)
        looper.idleFor(Duration.ofMillis(1))
        // Reported indices are segments, not pager pages: segment 2 wraps to 0 even though the
        // pager shows page 5.
        assertEquals(2 to 0, turns.last())
        // A paused bar stays where it is.
        bar.pause()
        // If the bar were still running, two whole segments would add two more turns.
        looper.idleFor(Duration.ofMillis(SEGMENT_MS * 2))
        assertEquals(4, turns.size)
    }

    /**
     * instantiateItem adds a bare View and returns it as the page key, hence the identity check in
     * isViewFromObject and the cast in destroyItem.
     */
    private fun pages(count: Int) = object : PagerAdapter() {
        override fun getCount() = count
        override fun isViewFromObject(view: View, item: Any) = view === item
        override fun instantiateItem(container: ViewGroup, position: Int) =
            View(container.context).also { container.addView(it) }
        override fun destroyItem(container: ViewGroup, position: Int, item: Any) =
            container.removeView(item as View)
    }
}
