/*
 * Shows a filter's items as a tappable checklist. The constructor loads filterModel.items into the
 * array adapter. Each row shows an item's value with a filled or empty checkbox icon, chosen by
 * its selected flag. A tap is passed to callback and then redraws that row. The class also meets
 * the sticky-headers adapter contract, returning one header id for every row and building header
 * views from the same row layout.
 */
package ru.garnetix.migration.module.navigation.catalog.filter.multi

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.garnetix.R
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.base.adapter.RecyclerArrayAdapter
import ru.garnetix.common.base.recycler.sticky.StickyRecyclerHeadersAdapter
import ru.garnetix.common.entity.FilterModel
import ru.garnetix.common.entity.Filterable
import ru.garnetix.legacy.databinding.ListItemServiceFilterBinding
import ru.garnetix.legacy.listener.SimpleItemClickListener

class SimpleSelectableAdapter(
    val callback: SimpleItemClickListener,
    filterModel: FilterModel
) : RecyclerArrayAdapter<Filterable, BaseViewHolder>(), StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * Inflates the row layout without attaching it to parent, since RecyclerView attaches the view
     * itself; both item and header creation use it.
     */
    private fun createViewHolder(parent: ViewGroup): StringViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_service_filter, parent, false)
        return StringViewHolder(view)
    }

    inner class StringViewHolder(override val containerView: View) : BaseViewHolder(containerView),
        View.OnClickListener {
        private val binding = ListItemServiceFilterBinding.bind(containerView)

        init {
            containerView.setOnClickListener(this)
        }

        /**
         * The callback runs first and the row is redrawn after it, so render shows whatever
         * selected state the callback left on the item.
         */
        override fun onClick(v: View) {
            callback.onItemClick(v, bindingAdapterPosition)
            notifyItemChanged(bindingAdapterPosition)
        }

        override fun render(pos: Int) {
            getItem(pos).apply {
                binding.tvName.text = value

                binding.ivCheckbox.setImageResource(if (selected) R.drawable.ic_filter_selected else R.drawable.ic_filter_empty)
            }
        }
    }

    init {
        setAll(filterModel.items)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = createViewHolder(parent)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = holder.render(position)

    /**
     * Every position reports the same header id, -1.
     */
    override fun getHeaderId(position: Int): Long = -1

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = createViewHolder(parent)

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }
}
