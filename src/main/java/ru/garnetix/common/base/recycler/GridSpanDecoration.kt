package ru.garnetix.common.base.recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps of space px between the cells of a GridLayoutManager grid and at its side and bottom edges;
 * cells spanning several columns (full-width rows) get the side gaps as well.
 */
class GridSpanDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val params = view.layoutParams as? GridLayoutManager.LayoutParams
        val spanIndex = params?.spanIndex ?: 0
        val spanSize = params?.spanSize ?: spanCount
        outRect.left = space - spanIndex * space / spanCount
        outRect.right = (spanIndex + spanSize) * space / spanCount
        outRect.bottom = space
    }
}
