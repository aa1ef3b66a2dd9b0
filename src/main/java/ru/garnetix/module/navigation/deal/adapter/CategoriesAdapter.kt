/*
 * Shows deal categories as selectable cards in a RecyclerView and turns the chosen ones into a
 * list of category ids. Each holder paints its card from the selected state that SelectableAdapter
 * keeps for its position. A tap toggles that state before the optional callback is told.
 * readSelectedCategories walks the current items against that state, so its result reflects
 * whichever positions are selected at the moment of the call.
 */
package ru.garnetix.module.navigation.deal.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ru.garnetix.R
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.base.getClr
import ru.garnetix.common.base.adapter.SelectableAdapter
import ru.garnetix.common.entity.DealCategory
import ru.garnetix.databinding.ListItemDealCategoryBinding
import ru.garnetix.legacy.listener.SimpleItemClickListener

class CategoriesAdapter(val callback: SimpleItemClickListener? = null) :
    SelectableAdapter<CategoriesAdapter.CategoriesHolder>() {
    /**
     * Assigning a new list redraws every row at once, since no per-item change is computed.
     */
    var items = listOf<DealCategory>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoriesHolder =
        CategoriesHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_deal_category, parent, false)
        )

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: CategoriesHolder, position: Int) {
        holder.render(position)
    }

    inner class CategoriesHolder(override val containerView: View) : BaseViewHolder(containerView) {
        val binding: ListItemDealCategoryBinding = ListItemDealCategoryBinding.bind(containerView)
        override fun render(pos: Int) {
            binding.tvCategory.text = items[pos].value
            // Both branches set the colors because a recycled holder would otherwise keep the look
            // of the row it showed before.
            if (isSelected(pos)) {
                binding.cvCategory.setCardBackgroundColor(containerView.getClr(R.color.colorAccent))
                binding.tvCategory.setTextColor(containerView.getClr(R.color.white))
            } else {
                binding.cvCategory.setCardBackgroundColor(containerView.getClr(R.color.gray_6))
                binding.tvCategory.setTextColor(containerView.getClr(R.color.gray_2))
            }
        }

        init {
            containerView.setOnClickListener {
                // The selection flips first, so the callback runs after the state for this
                // position has changed.
                toggleSelection(bindingAdapterPosition)
                callback?.onItemClick(it, bindingAdapterPosition)
            }
        }
    }
    /**
     * Maps selected positions to category ids in list order. For ids [7, 9, 12] with positions 0
     * and 2 selected, the result is [7, 12]. Selected positions past the end of items are never
     * visited.
     */
    fun readSelectedCategories(): List<Int> {
        val result = ArrayList<Int>()
        items.forEachIndexed { index, category ->
            if (selectedItems.indexOfKey(index) >= 0) {
                result.add(category.id)
            }
        }
        return result
    }
}
