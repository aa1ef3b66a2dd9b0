/*
 * Shows recently added companies as a dashboard widget. setModel replaces the held list, and
 * onBindView calls setupCount, attaches the lazily created adapter to the recycler view and hands
 * it that list, so setModel must run before binding for the latest data to show. initCallbacks
 * gives the adapter the first CompanyClickListener found among the registered events.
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
import ru.garnetix.module.navigation.dashboard.adapter.NewCompaniesAdapter

class NewCompaniesWidget(context: Context) : DashboardWidget<CompanyShort>(context) {

    private var companies = ArrayList<CompanyShort>()


    /**
     * The adapter is only built on first access, through the delegate below.
     */
    private val adapterDelegate: Lazy<NewCompaniesAdapter> = lazy { NewCompaniesAdapter() }
    private val adapter: NewCompaniesAdapter by adapterDelegate


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(R.layout.view_dashboard_new_companies, container, true)
    }

    /**
     * May pass null when no CompanyClickListener is registered.
     */
    override fun initCallbacks() {
        adapter.setCompanyClick(getClickListener())
    }

    override fun onBindView() {
        setupCount()
        // With no container view or no matching recycler, the items are still passed to the
        // adapter.
        containerView?.findViewById<RecyclerView>(R.id.new_companies)?.let {
            it.adapter = adapter
            it.isNestedScrollingEnabled = false
        }
        adapter.setItems(companies)
    }

    /**
     * Returns the earliest matching listener in the order of events, or null if none match.
     */
    private fun getClickListener(): CompanyClickListener? {
        for(event in events){
            if(event is CompanyClickListener){
                return event
            }
        }
        return null
    }

    /**
     * The passed list is kept as is, not copied, so getCount reports its current size.
     */
    override fun setModel(list: ArrayList<CompanyShort>) {
        companies = list
    }

    override fun getTag(): String = this.javaClass.simpleName
    override fun getTitle(): String = Garnetix.getStr(R.string.new_companies)
    override fun getCount(): Int = companies.size
}
