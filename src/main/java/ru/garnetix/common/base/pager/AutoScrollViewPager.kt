/*
 * One Runnable is posted on a main-looper handler, and schedule() removes any pending post first,
 * so at most one turn is ever queued. The scrolling flag decides whether a page change or a
 * re-attach posts again. Detaching only drops the pending post and keeps the flag, so auto-scroll
 * resumes on attach.
 */
package ru.garnetix.common.base.pager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager that turns to the next page every [INTERVAL_MS] between startAutoScroll() and
 * stopAutoScroll(). Any page change, a swipe included, starts the wait again.
 */
class AutoScrollViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private val handler = Handler(Looper.getMainLooper())
    private var scrolling = false
    private val next = Runnable {
        val count = adapter?.count ?: 0
        // Turns past the last page to the first; with 3 pages, item 2 becomes (2+1)%3 = 0. The
        // page change fires onPageSelected, which queues the next turn; with 0 or 1 page nothing
        // changes, so it re-posts itself.
        if (count > 1) currentItem = (currentItem + 1) % count else schedule()
    }

    init {
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (scrolling) schedule()
            }
        })
    }

    fun startAutoScroll() {
        scrolling = true
        schedule()
    }

    fun stopAutoScroll() {
        scrolling = false
        handler.removeCallbacks(next)
    }

    private fun schedule() {
        handler.removeCallbacks(next)
        // While detached nothing is posted; onAttachedToWindow schedules again.
        if (isAttachedToWindow) handler.postDelayed(next, INTERVAL_MS)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (scrolling) schedule()
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacks(next)
        super.onDetachedFromWindow()
    }

    companion object {
        const val INTERVAL_MS = 5000L
    }
}
