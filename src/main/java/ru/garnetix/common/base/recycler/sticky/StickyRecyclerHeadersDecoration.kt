/*
 * getItemOffsets leaves room above the first item of each section, as tall as that section's
 * header. onDrawOver walks the visible children from the top: the first child with a header draws
 * the sticky one, clamped below the top padding and pushed up by the next section's header; later
 * children draw a header only where a section starts. Header views are built on demand, measured
 * to the list's inner width, laid out at the origin and cached by id.
 */
package ru.garnetix.common.base.recycler.sticky

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws each header above the first item of its section in a vertical list and keeps the header
 * of the topmost section pinned to the top until the next header pushes it out. Header views are
 * cached by header id; [invalidateHeaders] drops them after the data changes.
 */
class StickyRecyclerHeadersDecoration(adapter: StickyRecyclerHeadersAdapter<*>) : RecyclerView.ItemDecoration() {

    /**
     * Lets the holder created by onCreateHeaderViewHolder be passed back to onBindHeaderViewHolder
     * whatever its holder type.
     */
    @Suppress("UNCHECKED_CAST")
    private val adapter = adapter as StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>
    private val headers = HashMap<Long, View>()

    fun invalidateHeaders() = headers.clear()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A child with no adapter position falls outside hasHeader's range and gets no offset.
        outRect.set(0, if (hasNewHeader(position)) header(parent, position).height else 0, 0, 0)
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // True until the first child with a header has drawn the pinned header.
        var sticky = true
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (!hasHeader(position)) continue
            if (!sticky && !hasNewHeader(position)) continue
            val header = header(parent, position)
            var top = child.top - header.height
            if (sticky) {
                // With top padding 0, child top -40 and header height 50, top -90 is clamped to 0;
                // a next header starting at 30 gives min(0, 30 - 50) = -20, pushing the pinned
                // header up by 20 px.
                top = maxOf(parent.paddingTop, top)
                nextHeaderTop(parent, i, adapter.getHeaderId(position))?.let { top = minOf(top, it - header.height) }
                sticky = false
            }
            canvas.save()
            canvas.translate(child.left.toFloat(), top.toFloat())
            header.draw(canvas)
            canvas.restore()
        }
    }

    /**
     * Top at which the next different section's header starts among the children after from, or
     * null if none is visible.
     */
    private fun nextHeaderTop(parent: RecyclerView, from: Int, headerId: Long): Int? {
        for (i in from + 1 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (hasNewHeader(position) && adapter.getHeaderId(position) != headerId) {
                return child.top - header(parent, position).height
            }
        }
        return null
    }

    private fun hasHeader(position: Int): Boolean =
        position in 0 until adapter.getItemCount() && adapter.getHeaderId(position) >= 0

    /**
     * A section starts at position 0 or wherever the header id differs from the one before it.
     */
    private fun hasNewHeader(position: Int): Boolean =
        hasHeader(position) && (position == 0 || adapter.getHeaderId(position - 1) != adapter.getHeaderId(position))

    /**
     * The view is bound once, with the first position asked for that id, and reused until
     * invalidateHeaders.
     */
    private fun header(parent: RecyclerView, position: Int): View = headers.getOrPut(adapter.getHeaderId(position)) {
        val holder = adapter.onCreateHeaderViewHolder(parent)
        adapter.onBindHeaderViewHolder(holder, position)
        val view = holder.itemView
        val params = view.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val width = View.MeasureSpec.makeMeasureSpec(parent.width - parent.paddingLeft - parent.paddingRight, View.MeasureSpec.EXACTLY)
        val height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(
            ViewGroup.getChildMeasureSpec(width, 0, params.width),
            ViewGroup.getChildMeasureSpec(height, 0, params.height),
        )
        // Laid out at the origin so it can be drawn without being attached; onDrawOver moves the
        // canvas to the header's place.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view
    }
}
