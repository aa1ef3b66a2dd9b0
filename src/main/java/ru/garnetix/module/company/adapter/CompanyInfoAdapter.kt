package ru.garnetix.module.company.adapter

import android.content.Intent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.module.company.view.CompanyWidget

/**
 * Hosts the ready-made widgets of the company page, one row each.
 */
class CompanyInfoAdapter : RecyclerView.Adapter<CompanyInfoAdapter.WidgetHolder>() {

    private var items = ArrayList<CompanyWidget<*>>()

    /** Added to every view type so that the types of a new list never match those of an earlier one. */
    private var typeOffset = 0

    /**
     * The view type equals the position plus the offset, so it indexes items directly. The widget is detached from
     * any earlier parent first, because a view attached twice throws IllegalStateException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetHolder {
        val widget = items[viewType - typeOffset]
        (widget.parent as ViewGroup?)?.removeView(widget)
        return WidgetHolder(widget)
    }

    override fun onBindViewHolder(holder: WidgetHolder, position: Int) {
        holder.render(position)
    }

    /** Hands a result on to every widget, e.g. the reloaded or deleted review. */
    fun performActivityResult(requestCode: Int, data: Intent?) {
        for (widget in items) {
            widget.onActivityResult(requestCode, data)
        }
    }

    fun setItems(items: ArrayList<CompanyWidget<*>>) {
        typeOffset += this.items.size
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * A unique type per position stops a holder built for one widget from being reused for
     * another.
     */
    override fun getItemViewType(position: Int): Int = typeOffset + position

    inner class WidgetHolder(override val containerView: View) : BaseViewHolder(containerView) {
        private val widget = containerView as CompanyWidget<*>

        override fun render(pos: Int) {
            widget.onBindView()
        }
    }
}
