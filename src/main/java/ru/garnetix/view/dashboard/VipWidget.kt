package ru.garnetix.view.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.adapter.dashboard.VipAdapter
import ru.garnetix.http.json.JSONArray
import ru.garnetix.listener.dashboard.CompanyClickListener
import ru.garnetix.listener.dashboard.EntryClickListener
import ru.garnetix.migration.entity.Company

class VipWidget(context: Context) : DashboardWidget(context) {

    private val adapter: VipAdapter by lazy {
        VipAdapter()
    }
    private var companies = ArrayList<Company>()

    /**
     * With attachToRoot true, the container itself is returned.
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

    private fun getClickListener(): CompanyClickListener? {
        for (event in events) {
            if (event is CompanyClickListener) {
                return event
            }
        }
        return null
    }

    /**
     * Uses the first EntryClickListener in events; null when none is registered.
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
            // The list does not take part in nested scrolling with the enclosing dashboard.
            it.isNestedScrollingEnabled = false
        }
        // Runs on every bind because setModel replaces the list instead of filling it.
        adapter.setItems(companies)

    }

    override fun setModel(array: JSONArray) {
        // No type adapter is registered, so Company fields are mapped by Gson's default
        // reflection.
        val gson = GsonBuilder()
            .create()
        val type = object : TypeToken<ArrayList<Company>>() {}.type
        companies = gson.fromJson(array.toString(), type)
        // The vip flag is cleared on every parsed company.
        companies.forEach {
            it.vip = false
        }
    }

    override fun getTag(): String = javaClass.simpleName

    override fun getTitle(): String = Garnetix.getStr(R.string.premium)

    override fun getCount(): Int = companies.size
}
