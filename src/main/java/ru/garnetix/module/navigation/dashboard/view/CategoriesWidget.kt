/*
 * Lists categories in a RecyclerView on the dashboard. One CategoriesAdapter is created lazily and
 * reused, and initCallbacks gives it the click listener. onBindView then attaches the adapter and
 * fills it with the list from setModel, and the count shown is the size of that list.
 */
package ru.garnetix.module.navigation.dashboard.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.entity.Category
import ru.garnetix.legacy.listener.dashboard.CategoryClickListener
import ru.garnetix.module.navigation.dashboard.adapter.CategoriesAdapter

class CategoriesWidget constructor(context: Context) : DashboardWidget<Category>(context) {

    private var categoriesList = ArrayList<Category>()
    /**
     * The adapter is built once and reused on every bind, so data set by setCategories replaces
     * what was there before.
     */
    private val adapter: CategoriesAdapter by lazy { CategoriesAdapter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(R.layout.view_dashboard_categories, container, true)
    }

    override fun initCallbacks() {
        adapter.setCategoryClick(getClickListener())
    }

    /**
     * Only the first CategoryClickListener in events is used. If there is none, the adapter gets
     * null.
     */
    private fun getClickListener(): CategoryClickListener? =
            events.filterIsInstance<CategoryClickListener>().firstOrNull()

    override fun onBindView() {
        setupCount()
        containerView?.findViewById<RecyclerView>(R.id.categories)?.apply {
            adapter = this@CategoriesWidget.adapter
            // With nested scrolling off, the list scrolls with the enclosing dashboard and not on
            // its own.
            isNestedScrollingEnabled = false
        }
        adapter.setCategories(categoriesList)
    }

    override fun setModel(list: ArrayList<Category>) {
        // Keeps the caller's list object and does not rebind. The new list shows on the next
        // onBindView.
        categoriesList = list
    }

    override fun getTag(): String {
        return javaClass.simpleName
    }

    override fun getTitle(): String {
        return Garnetix.getStr(R.string.categories_title)
    }

    /**
     * For example, five categories give a count of 5.
     */
    override fun getCount(): Int = categoriesList.size
}
