/*
 * Lists single-choice filter options. Each row shows the item's value and a check mark that is
 * visible only when the item is selected. A tap reports the row position to callback and does not
 * redraw anything itself.
 */
package ru.garnetix.migration.module.navigation.catalog.filter.single

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import ru.garnetix.R
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.entity.Filterable
import ru.garnetix.databinding.ListItemFilterSingleBinding
import ru.garnetix.legacy.listener.SimpleItemClickListener

class SingleFilterAdapter(val callback: SimpleItemClickListener) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Assigning a new list redraws every row; adding to or changing the current list in place
     * sends no notification.
     */
    var items = arrayListOf<Filterable>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.list_item_filter_single, parent, false)
        return SingleHolder(v)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = holder.render(position)

    inner class SingleHolder(override val containerView: View) : BaseViewHolder(containerView),
        View.OnClickListener {
        private val binding = ListItemFilterSingleBinding.bind(containerView)

        init {
            containerView.setOnClickListener(this)
        }

        override fun render(pos: Int) {
            binding.tvName.text = items[pos].value
            binding.ivCheck.isVisible = items[pos].selected
        }

        // The check mark changes only after the adapter is notified, for instance by assigning
        // items again.
        override fun onClick(v: View?) = callback.onItemClick(v, bindingAdapterPosition)
    }
}
