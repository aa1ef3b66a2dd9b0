/*
 * Gives every RecyclerView item a top offset of verticalSpace and equal left and right offsets of
 * horizontalSpace, with no bottom offset, so the space sits above each item.
 */
package ru.garnetix.common.view.recycler

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class MarginDecoration(
    val context: Context,
    val verticalSpace: Int,
    val horizontalSpace: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = verticalSpace
        outRect.left = horizontalSpace
        outRect.right = horizontalSpace
    }
}
