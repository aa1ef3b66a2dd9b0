package ru.garnetix.view.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.adapter.dashboard.PopularsAdapter
import ru.garnetix.http.json.JSONArray
import ru.garnetix.listener.dashboard.CompanyClickListener
import ru.garnetix.migration.data.network.deserializer.CompanyDeserializer
import ru.garnetix.migration.entity.Company

class PopularWidget(context: Context) : DashboardWidget(context) {

    private val adapter: PopularsAdapter by lazy {
        PopularsAdapter()
    }
    private var popularCompanies = ArrayList<Company>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        // With a non-null container, inflate attaches the layout and returns the container itself,
        // so the pager lookup searches the container.
        val view = inflater.inflate(R.layout.view_dashboard_popular, container)
        val pager = view.findViewById<ViewPager>(R.id.popular)
        // Pages draw into the side padding, so the edges of the neighbouring companies stay
        // visible; pageMargin adds the gap between pages.
        pager.clipToPadding = false


        val padding = Garnetix.getDimen(R.dimen.spacing_normal)
        pager.pageMargin = Garnetix.getDimen(R.dimen.spacing_medium)
        pager.setPadding(padding, 0, padding, 0)

        return view
    }

    override fun initCallbacks() {
        adapter.setCompanyClick(getClickListener())
    }

    /**
     * Uses the first CompanyClickListener in events; null when none is registered.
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
        setupCount()
        containerView?.findViewById<ViewPager>(R.id.popular)?.let {

            it.adapter = adapter
        }
        // Runs on every bind because setModel replaces the list instead of filling it.
        adapter.setItems(popularCompanies)

    }

    override fun setModel(array: JSONArray) {
        val gson = GsonBuilder()
            .registerTypeAdapter(Company::class.java, CompanyDeserializer())
            .create()
        val type = object : TypeToken<ArrayList<Company>>() {}.type
        // CompanyDeserializer handles every Company element; an empty array gives an empty list
        // and a count of 0.
        popularCompanies = gson.fromJson(array.toString(), type)
        // The vip flag is cleared on every parsed company.
        popularCompanies.forEach {
            it.vip = false
        }
    }

    override fun getTag(): String = javaClass.simpleName

    override fun getTitle(): String = Garnetix.getStr(R.string.populars)

    override fun getCount(): Int = popularCompanies.size
}
