package ru.garnetix.legacy.adapter.dragadapter

import android.graphics.Point
import android.view.DragEvent
import android.view.MotionEvent
import android.view.View

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import ru.garnetix.common.base.BaseViewHolder

/**
 * Adapter whose rows are reordered by drag and drop. A holder starts the drag; while the finger
 * moves, the row under it swaps places with the dragged one through move(). draggingId is the
 * stable id of the dragged row (RecyclerView.NO_ID when none), so holders can hide it while its
 * shadow is shown.
 */
abstract class DragSortAdapter(private val recyclerView: RecyclerView) : RecyclerView.Adapter<BaseViewHolder>() {

    var draggingId: Long = RecyclerView.NO_ID
        private set

    private val lastTouch = Point()

    init {
        setHasStableIds(true)
        recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                lastTouch.set(e.x.toInt(), e.y.toInt())
                return false
            }
        })
        recyclerView.setOnDragListener { _, event -> onDrag(event) }
    }

    /** Adapter position of the row with this stable id. */
    abstract fun getPositionForId(id: Long): Int

    /** Moves the row at fromPosition to toPosition; false leaves the order as it was. */
    abstract fun move(fromPosition: Int, toPosition: Int): Boolean

    private fun onDrag(event: DragEvent): Boolean {
        if (draggingId == RecyclerView.NO_ID) return false
        when (event.action) {
            DragEvent.ACTION_DRAG_LOCATION -> {
                val under = recyclerView.findChildViewUnder(event.x, event.y) ?: return true
                val to = recyclerView.getChildAdapterPosition(under)
                val from = getPositionForId(draggingId)
                if (to != RecyclerView.NO_POSITION && to != from && move(from, to)) notifyItemMoved(from, to)
            }
            DragEvent.ACTION_DRAG_ENDED -> {
                val position = getPositionForId(draggingId)
                draggingId = RecyclerView.NO_ID
                notifyItemChanged(position)
            }
        }
        return true
    }

    abstract class ViewHolder(private val adapter: DragSortAdapter, itemView: View) : BaseViewHolder(itemView) {

        /** Starts dragging this row, its shadow held where the finger last touched it. */
        fun startDrag() {
            val touchPoint = Point(adapter.lastTouch.x - itemView.left, adapter.lastTouch.y - itemView.top)
            adapter.draggingId = itemId
            ViewCompat.startDragAndDrop(itemView, null, getShadowBuilder(itemView, touchPoint), itemId, 0)
            adapter.notifyItemChanged(bindingAdapterPosition)
        }

        open fun getShadowBuilder(itemView: View, touchPoint: Point): View.DragShadowBuilder =
            NoForegroundShadowBuilder(itemView, touchPoint)
    }
}
