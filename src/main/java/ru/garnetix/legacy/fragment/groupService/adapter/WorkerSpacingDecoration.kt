package ru.garnetix.legacy.fragment.groupService.adapter

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import ru.garnetix.common.Garnetix
import ru.garnetix.legacy.R

/**
 * Pulls every avatar after the first over its neighbour, so the avatars of a reversed row overlap.
 */
open class WorkerSpacingDecoration(private val overlap: Int = Garnetix.getDimen(R.dimen.margin_12dp)) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) outRect.right = -overlap
    }
}

/** The same overlap for the smaller avatars of the company-page widget. */
class WidgetWorkerSpacingDecoration : WorkerSpacingDecoration(Garnetix.getDimen(R.dimen.margin_8dp))
