package ru.garnetix.module.navigation.dashboard.adapter

import android.content.Intent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.module.navigation.dashboard.view.DashboardWidget

class DashboardAdapter : RecyclerView.Adapter<DashboardAdapter.DashboardWidgetHolder>() {

    private var items = ArrayList<DashboardWidget<*>>()

    /** Added to every view type so that the types of a new list never match those of an earlier one. */
    private var typeOffset = 0

    /**
     * The view type equals the position plus the offset, so it indexes items directly. The widget is detached from
     * any earlier parent first, because a view attached twice throws IllegalStateException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DashboardWidgetHolder {
        val widget = items[viewType - typeOffset]
        val parent = widget.parent as ViewGroup?
        if (parent != null) {
            parent.removeView(widget)
        }
        return DashboardWidgetHolder(widget)
    }

    override fun onBindViewHolder(holder: DashboardWidgetHolder, position: Int) {
        holder.render(position)
    }

    fun performActivityResult(requestCode: Int, data: Intent?) {
        for (widget in items) {
            widget.onActivityResult(requestCode, data)
        }
    }

    fun getItems(): ArrayList<DashboardWidget<*>> {
        return items
    }

    /**
     * Keeps the caller's list itself; clear() therefore empties that list too.
     */
    fun setItems(items: ArrayList<DashboardWidget<*>>) {
        typeOffset += this.items.size
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun clear() {
        typeOffset += items.size
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * A unique type per position stops a holder built for one widget from being reused for
     * another.
     */
    override fun getItemViewType(position: Int): Int {
        return typeOffset + position
    }

    inner class DashboardWidgetHolder(override val containerView: View) : BaseViewHolder(containerView) {
        val widget: DashboardWidget<*> = containerView as DashboardWidget<*>

        override fun render(pos: Int) {
            widget.onBindView()
        }

    }

}
