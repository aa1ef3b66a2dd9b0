/*
 * Shows categories as a single-choice strip. The row whose index equals selection is drawn with
 * the accent card and white text, and the other rows use neutral colours. Replacing items or
 * selection redraws every row, and tapping a row stores its position as the selection and reports
 * it to the callback.
 */
package ru.garnetix.module.service.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.garnetix.R
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.entity.Category
import ru.garnetix.databinding.ListItemCategoryFilterBinding
import ru.garnetix.legacy.listener.SimpleItemClickListener

class CategoriesFilterAdapter(
    val callback: SimpleItemClickListener
) : RecyclerView.Adapter<BaseViewHolder>() {
    var items: ArrayList<Category> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Starts at 0, so the first category is highlighted until the user taps another one; with an
     * empty list nothing is highlighted.
     */
    var selection: Int = 0
        set(selection) {
            field = selection
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return CategoryFilterHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_category_filter, parent, false)
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.render(position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class CategoryFilterHolder(override val containerView: View) : BaseViewHolder(containerView) {
        val binding = ListItemCategoryFilterBinding.bind(containerView)

        init {
            containerView.setOnClickListener { view ->
                selection = bindingAdapterPosition
                callback.onItemClick(view, selection)
                notifyDataSetChanged()
            }
        }

        override fun render(pos: Int) {
            binding.cvCategory.setCardBackgroundColor(
                containerView.context.getColor(if (selection == pos) R.color.colorAccent else R.color.white_or_gray_06)
            )
            binding.tvCategory.setTextColor(
                containerView.context.getColor(if (selection == pos) R.color.white else R.color.gray_2)
            )
            binding.tvCategory.text = items[pos].name
        }

    }
}
