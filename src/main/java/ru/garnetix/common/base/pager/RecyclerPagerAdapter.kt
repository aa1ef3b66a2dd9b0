package ru.garnetix.common.base.pager

import android.view.View

/**
 * A pager adapter over its own list of items: each page is a holder that renders the item at its
 * position.
 */
abstract class RecyclerPagerAdapter<T, VH : RecyclerPagerAdapter.ViewHolder> :
    ru.garnetix.common.base.adapter.RecyclerPagerAdapter<VH>() {

    /** Setting the list tells the pager that its pages changed. */
    var items: ArrayList<T> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    abstract fun onNotifyItemChanged(viewHolder: VH)

    @Suppress("UNCHECKED_CAST")
    final override fun onNotifyItemChanged(viewHolder: ru.garnetix.common.base.adapter.RecyclerPagerAdapter.ViewHolder) =
        onNotifyItemChanged(viewHolder as VH)

    abstract class ViewHolder(open val containerView: View) :
        ru.garnetix.common.base.adapter.RecyclerPagerAdapter.ViewHolder(containerView) {

        abstract fun render(position: Int)
    }
}
