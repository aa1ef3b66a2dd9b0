/*
 * Lists dashboard categories in a RecyclerView through a lazily built CategoriesAdapter. setModel
 * replaces the list with Category objects parsed from a JSONArray, and onBindView attaches the
 * adapter and passes it that list. initCallbacks hands the adapter the first CategoryClickListener
 * in events, or null when none is registered.
 */
package ru.garnetix.view.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.adapter.dashboard.CategoriesAdapter
import ru.garnetix.http.json.JSONArray
import ru.garnetix.listener.dashboard.CategoryClickListener
import ru.garnetix.model.dashboard.Category

class CategoriesWidget(context: Context) : DashboardWidget(context) {

    /**
     * setModel replaces this list rather than appending to it, so repeated calls do not accumulate
     * entries.
     */
    private var categoriesList = ArrayList<Category>()

    /**
     * Lazy creation means the same adapter exists for whichever of initCallbacks or onBindView
     * runs first.
     */
    private val adapterDelegate: Lazy<CategoriesAdapter> = lazy { CategoriesAdapter() }
    private val adapter: CategoriesAdapter by adapterDelegate


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.view_dashboard_categories, container, true)
        return view
    }

    override fun initCallbacks() {
        // Unlike the favorites widget, this passes null straight to the adapter when no listener
        // is found.
        adapter.setCategoryClick(getClickListener())
    }

    private fun getClickListener(): CategoryClickListener? {
        for(event in events){
            if(event is CategoryClickListener){
                return event
            }
        }
        return null
    }

    override fun onBindView() {
        setupCount()
        containerView?.let {
            it.findViewById<RecyclerView>(R.id.categories)?.apply {
                // The qualifier is needed because inside apply a plain adapter would mean the
                // RecyclerView's own property.
                adapter = this@CategoriesWidget.adapter
                isNestedScrollingEnabled = false
            }
        }
        adapter.setCategories(categoriesList)
    }

    override fun setModel(array: JSONArray) {
        // For an array of 3 objects, count becomes 3; an empty array gives an empty list and count
        // 0.
        categoriesList = ArrayList()
        for(i in 0 until array.size()){
            categoriesList.add(Category(array.getJSONObject(i)))
        }
    }

    override fun getTag(): String = this.javaClass.simpleName
    override fun getTitle(): String = Garnetix.getStr(R.string.categories_title)
    override fun getCount(): Int = categoriesList.size
}
