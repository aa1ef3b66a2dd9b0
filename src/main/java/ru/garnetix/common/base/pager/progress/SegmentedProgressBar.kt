/*
 * The fill of the current segment is elapsed plus the time since startedAt while running, so
 * pause() folds the running time into elapsed and start() resumes from it. One Runnable,
 * finishSegment, is posted on a main-looper handler for the time left; schedule() removes any
 * pending post first and posts nothing while detached or with no segments. onDraw works out the
 * fill from the clock each time and, while running, requests another frame, which animates the
 * bar.
 */
package ru.garnetix.common.base.pager.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * Story-style row of segments, one per page. While started, the current segment fills over
 * [SEGMENT_MS]; then the next one becomes current (after the last, the first again) and the
 * listener hears of it. A page chosen on the pager given to setViewPager becomes the current
 * segment, filling from the start.
 */
class SegmentedProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    interface SegmentedProgressBarListener {
        fun onPage(oldPageIndex: Int, newPageIndex: Int)
    }

    private val handler = Handler(Looper.getMainLooper())
    private val density = resources.displayMetrics.density
    /**
     * Gap between segments and default bar height, in pixels at the screen density.
     */
    private val gap = 4 * density
    private val barHeight = (3 * density).toInt()
    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(0x66, 0xFF, 0xFF, 0xFF) }
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val rect = RectF()

    private var segmentCount = 0
    private var current = 0
    private var running = false
    /** Time the current segment had filled before the last start. */
    private var elapsed = 0L
    private var startedAt = 0L
    private var listener: SegmentedProgressBarListener? = null
    private var pager: ViewPager? = null

    /**
     * With 4 segments, current 3 becomes 0. The bar restarts, posting the next segment if running,
     * before the listener hears, so the listener sees the new state.
     */
    private val finishSegment = Runnable {
        val old = current
        current = (current + 1) % segmentCount
        restartSegment()
        listener?.onPage(old, current)
    }

    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            if (segmentCount == 0) return
            // Pager positions beyond the count wrap; with 3 segments, page 4 selects segment 1.
            // Selections from the pager do not call the listener.
            current = position % segmentCount
            restartSegment()
        }
    }

    /**
     * Any new count starts over at an empty first segment.
     */
    fun setSegmentCount(count: Int) {
        segmentCount = count
        current = 0
        restartSegment()
    }

    fun setViewPager(viewPager: ViewPager?) {
        // Leaves the previous pager first, so only one pager drives the bar.
        pager?.removeOnPageChangeListener(pageListener)
        pager = viewPager
        viewPager?.addOnPageChangeListener(pageListener)
    }

    fun setListener(listener: SegmentedProgressBarListener?) {
        this.listener = listener
    }

    fun start() {
        // Repeated starts are ignored, and elapsed is kept so a paused segment resumes where it
        // stopped.
        if (running) return
        running = true
        startedAt = SystemClock.uptimeMillis()
        schedule()
    }

    fun pause() {
        if (!running) return
        // Started at 1000 ms with elapsed 0 and paused at 3000 ms, elapsed becomes 2000, leaving
        // 3000 ms after the next start.
        elapsed += SystemClock.uptimeMillis() - startedAt
        running = false
        handler.removeCallbacks(finishSegment)
        // Draws the frozen fill; with running false, onDraw stops requesting frames.
        invalidate()
    }

    /** Back to an empty first segment; a started bar keeps running from there. */
    fun reset() {
        current = 0
        restartSegment()
    }

    /**
     * Also used while paused: the fill is zeroed but nothing is posted until start().
     */
    private fun restartSegment() {
        elapsed = 0
        startedAt = SystemClock.uptimeMillis()
        if (running) schedule()
        invalidate()
    }

    private fun schedule() {
        handler.removeCallbacks(finishSegment)
        // Posts for the time left, e.g. 3000 ms when 2000 ms are filled; an overdue segment
        // finishes at once.
        if (segmentCount > 0 && isAttachedToWindow) handler.postDelayed(finishSegment, (SEGMENT_MS - filledMs()).coerceAtLeast(0))
        invalidate()
    }

    private fun filledMs(): Long = elapsed + if (running) SystemClock.uptimeMillis() - startedAt else 0

    /**
     * Unless the parent sets the height, the bar is barHeight tall.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(barHeight, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        if (segmentCount == 0) return
        // Width 300 px with an 8 px gap and 3 segments gives (300 - 16) / 3 ≈ 94.7 px per segment.
        val segmentWidth = (width - gap * (segmentCount - 1)) / segmentCount
        val radius = height / 2f
        // Capped at 1 so a segment past its time, e.g. while its finish waits for re-attach, never
        // draws beyond its track.
        val fraction = (filledMs().toFloat() / SEGMENT_MS).coerceAtMost(1f)
        for (i in 0 until segmentCount) {
            val left = i * (segmentWidth + gap)
            rect.set(left, 0f, left + segmentWidth, height.toFloat())
            canvas.drawRoundRect(rect, radius, radius, track)
            // Segments before the current one are full, those after it empty.
            val filled = when {
                i < current -> 1f
                i == current -> fraction
                else -> 0f
            }
            if (filled > 0f) {
                rect.right = left + segmentWidth * filled
                canvas.drawRoundRect(rect, radius, radius, fill)
            }
        }
        if (running) postInvalidateOnAnimation()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (running) schedule()
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacks(finishSegment)
        super.onDetachedFromWindow()
    }

    companion object {
        const val SEGMENT_MS = 5000L
    }
}
