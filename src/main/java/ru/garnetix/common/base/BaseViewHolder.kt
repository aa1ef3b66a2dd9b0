package ru.garnetix.common.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder that draws the item at a position itself. containerView is the row view; subclasses may
 * override it with their constructor parameter.
 */
abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    open val containerView: View
        get() = itemView

    abstract fun render(pos: Int)
}
