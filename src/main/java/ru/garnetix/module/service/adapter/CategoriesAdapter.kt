/*
 * Shows a list of categories in which each row hosts its own nested StickyServicesAdapter listing
 * that category's search services, with sticky headers that name the category. The category data,
 * selectedItems and currency all live in this outer adapter. Each row copies the currency, the
 * selection and its category's services into its nested adapter on every bind, and header grouping
 * comes from getHeaderId.
 */
package ru.garnetix.module.service.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.garnetix.R
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.base.adapter.RecyclerArrayAdapter
import ru.garnetix.common.base.recycler.sticky.StickyRecyclerHeadersAdapter
import ru.garnetix.common.entity.Category
import ru.garnetix.common.entity.Currency
import ru.garnetix.databinding.ListItemCategoryBinding
import ru.garnetix.databinding.ListItemCategoryServiceBinding
import ru.garnetix.module.service.ServicesFragment

class CategoriesAdapter(val callback: ServicesFragment.OnServiceClickLister) :
    RecyclerArrayAdapter<Category, BaseViewHolder>(), StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    var currency: Currency? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return CategoryHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_category, parent, false))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.render(position)
    }

    override fun getItemCount(): Int {
        // The items list must be set before the list is laid out, because the double-bang throws
        // if it is still null.
        return items!!.size
    }

    // Categories without an id share header 0
    override fun getHeaderId(position: Int): Long {
        // A missing item also falls into header 0, while a category with id 12 gets header 12.
        return if (getItem(position) == null) 0 else getItem(position)?.id?.toLong() ?: 0
    }

    override fun onCreateHeaderViewHolder(viewGroup: ViewGroup): RecyclerView.ViewHolder {
        return CategoryHeaderHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.list_item_category_service, viewGroup, false)
        )
    }

    override fun onBindHeaderViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // With no item at this position, render is skipped, so the header view keeps whatever text
        // it last showed.
        if (getItem(position) == null)
            return
        (viewHolder as CategoryHeaderHolder).render(position)
    }

    inner class CategoryHeaderHolder(override val containerView: View) : BaseViewHolder(containerView) {
        val binding = ListItemCategoryServiceBinding.bind(containerView)

        override fun render(pos: Int) {
            binding.category.text = this@CategoriesAdapter.items!![pos].name
        }
    }

    inner class CategoryHolder(override val containerView: View) : BaseViewHolder(containerView) {
        /**
         * Each row holder keeps one nested adapter for its whole lifetime and refills it on every
         * rebind, while all rows share the same click callback.
         */
        val adapter = StickyServicesAdapter(callback)
        val binding = ListItemCategoryBinding.bind(containerView)

        /**
         * Currency is passed to the nested adapter here, when the holder is created, and again on
         * every render.
         */
        init {
            adapter.setCurrency(currency)
            binding.rvServices.adapter = adapter
        }

        override fun render(pos: Int) {
            // The currency and the outer selection are handed over before setAll, so the nested
            // adapter already holds them when it takes the new service list.
            adapter.setCurrency(currency)
            adapter.setSelectedItems(this@CategoriesAdapter.selectedItems)
            adapter.setAll(this@CategoriesAdapter.items!![pos].getSearchServices())
        }
    }
}
