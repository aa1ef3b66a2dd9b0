/*
 * Shows popular companies as horizontally paged cards inside a dashboard widget. The base class
 * drives the calls: setModel stores the list and clears each company's vip flag, initCallbacks
 * passes the first CompanyClickListener in events to the adapter, and onBindView attaches the
 * adapter to the pager and hands it the stored list.
 */
package ru.garnetix.module.navigation.dashboard.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import ru.garnetix.common.Garnetix
import ru.garnetix.R
import ru.garnetix.common.entity.Company
import ru.garnetix.legacy.listener.dashboard.CompanyClickListener
import ru.garnetix.module.navigation.dashboard.adapter.PopularsAdapter

class PopularWidget(context: Context) : DashboardWidget<Company>(context) {

    private val adapter: PopularsAdapter by lazy {
        PopularsAdapter()
    }
    private var popularCompanies = ArrayList<Company>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        // With a non-null container and no attach flag, inflate attaches the layout and returns
        // the container, so the pager is looked up inside it.
        val view = inflater.inflate(R.layout.view_dashboard_popular, container)
        val pager = view.findViewById<ViewPager>(R.id.popular)
        pager.clipToPadding = false


        // With clipping off, the 16dp side padding lets neighbouring pages show at the edges, and
        // there is an 8dp gap between pages.
        val padding = Garnetix.getDimen(R.dimen.margin_16dp)
        pager.pageMargin = Garnetix.getDimen(R.dimen.margin_8dp)
        pager.setPadding(padding, 0, padding, 0)

        return view
    }

    override fun initCallbacks() {
        adapter.setCompanyClick(getClickListener())
    }

    /**
     * Returns the first CompanyClickListener among the base class's events, or null if there is
     * none.
     */
    private fun getClickListener(): CompanyClickListener? {
        for (event in events) {
            if (event is CompanyClickListener) {
                return event
            }
        }
        return null
    }

    override fun onBindView() {
        // The adapter gets its items even when no pager is found, so it is never left without the
        // latest list.
        setupCount()
        containerView?.findViewById<ViewPager>(R.id.popular)?.let {

            it.adapter = adapter
        }
        adapter.items = popularCompanies

    }

    /**
     * The passed list itself is kept, not a copy, and its Company objects are changed in place.
     */
    override fun setModel(list: ArrayList<Company>) {
        popularCompanies = list
        popularCompanies.forEach {
            it.vip = false
        }
    }

    override fun getTag(): String = javaClass.simpleName

    override fun getTitle(): String = Garnetix.getStr(R.string.populars)

    /**
     * Returns 0 until setModel is called.
     */
    override fun getCount(): Int = popularCompanies.size
}
