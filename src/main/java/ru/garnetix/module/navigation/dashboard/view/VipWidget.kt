/*
 * Shows premium companies in a vertical RecyclerView inside a dashboard widget. setModel keeps the
 * given list, initCallbacks hands the adapter both the first CompanyClickListener and the first
 * EntryClickListener found in the base class's events, and onBindView attaches the adapter and
 * pushes the list to it. Unlike the popular widget, the items are stored without being changed.
 */
package ru.garnetix.module.navigation.dashboard.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.garnetix.common.Garnetix
import ru.garnetix.R
import ru.garnetix.common.entity.retrofit.response.CompanyShort
import ru.garnetix.legacy.listener.dashboard.CompanyClickListener
import ru.garnetix.legacy.listener.dashboard.EntryClickListener
import ru.garnetix.module.navigation.dashboard.adapter.VipAdapter

class VipWidget(context: Context) : DashboardWidget<CompanyShort>(context) {

    private val adapter: VipAdapter by lazy {
        VipAdapter()
    }
    private var companies = ArrayList<CompanyShort>()

    /**
     * With attachToRoot true, inflate returns the container and not the inflated layout's root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View = inflater.inflate(
        R.layout.view_dashboard_vip,
        container,
        true
    )


    override fun initCallbacks() {
        adapter.setCompanyClick(getClickListener())
        adapter.setEntryClick(getEntryListener())
    }

    /**
     * Returns the first matching listener in events, or null. The adapter then gets null as its
     * click handler.
     */
    private fun getClickListener(): CompanyClickListener? {
        for (event in events) {
            if (event is CompanyClickListener) {
                return event
            }
        }
        return null
    }

    /**
     * The same search as above, done for entry clicks.
     */
    private fun getEntryListener(): EntryClickListener? {
        for (event in events) {
            if (event is EntryClickListener) {
                return event
            }
        }
        return null
    }


    override fun onBindView() {
        setupCount()
        containerView?.findViewById<RecyclerView>(R.id.vips)?.let {
            it.adapter = adapter
            // Turning off nested scrolling leaves scrolling to the enclosing dashboard view.
            it.isNestedScrollingEnabled = false
        }
        adapter.setItems(companies)

    }

    override fun setModel(list: ArrayList<CompanyShort>) {
        // Keeps a reference to the caller's list, so any later change to that list shows up in
        // getCount.
        companies = list
    }

    override fun getTag(): String = javaClass.simpleName

    override fun getTitle(): String = Garnetix.getStr(R.string.premium)

    /**
     * Returns 0 until setModel is called.
     */
    override fun getCount(): Int = companies.size
}
