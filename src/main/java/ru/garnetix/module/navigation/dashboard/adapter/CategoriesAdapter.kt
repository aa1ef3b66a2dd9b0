/*
 * Binds Category entries into RecyclerView rows. Each row is inflated from one layout and shows a
 * name plus a background image loaded with Glide. The holder is an inner class, so it reads the
 * adapter's current categories list and click listener directly. Because of that, setCategories
 * and setCategoryClick can be called in either order, and a listener set later also applies to
 * rows already on screen. Until setCategories is called the list is empty and no rows appear.
 */
package ru.garnetix.module.navigation.dashboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import ru.garnetix.R
import ru.garnetix.legacy.listener.dashboard.CategoryClickListener
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.entity.Category
import ru.garnetix.common.view.RoundedImageView

/**
 * Shows dashboard categories. Clicks go to an optional listener.
 */
class CategoriesAdapter : RecyclerView.Adapter<CategoriesAdapter.CategoryHolder>() {

    private var categoryClick: CategoryClickListener? = null
    private var categories = ArrayList<Category>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's params are resolved against it.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_dashboard_category, parent, false)
        return CategoryHolder(view)
    }


    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        holder.render(position)
    }

    /**
     * Keeps the caller's list itself, not a copy, then redraws everything.
     */
    fun setCategories(categories: ArrayList<Category>) {
        this.categories = categories
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    fun setCategoryClick(categoryClick: CategoryClickListener?) {
        this.categoryClick = categoryClick
    }

    /**
     * The click listener is registered once, when the holder is created, so a recycled holder
     * keeps that single listener across binds.
     */
    inner class CategoryHolder(override val containerView: View) : BaseViewHolder(containerView), View.OnClickListener {

        init {
            this.containerView.setOnClickListener(this)
        }

        /**
         * Does nothing without a listener. The category is looked up by the position at click
         * time.
         */
        override fun onClick(view: View) {
            val position = adapterPosition
            if (categoryClick != null && position != RecyclerView.NO_POSITION) {
                val category = this@CategoriesAdapter.categories[position]
                categoryClick!!.onCategoryClicked(category)
            }
        }

        override fun render(pos: Int) {
            // The row's data comes from adapterPosition; the pos argument is not used.
            val category = this@CategoriesAdapter.categories[adapterPosition]
            containerView.findViewById<TextView>(R.id.name).text = category.name

            // noTransformation skips Glide's default scaling transform, so the image reaches
            // RoundedImageView as loaded.
            Glide.with(containerView)
                    .load(category.image)
                    .apply(RequestOptions().apply(RequestOptions.noTransformation()))
                    .into(containerView.findViewById<RoundedImageView>(R.id.ivBackground))
        }
    }

}
