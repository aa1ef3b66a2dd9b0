package ru.garnetix.view.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.adapter.dashboard.NewCompaniesAdapter
import ru.garnetix.http.json.JSONArray
import ru.garnetix.listener.dashboard.CompanyClickListener
import ru.garnetix.migration.entity.Company

class NewCompaniesWidget(context: Context) : DashboardWidget(context) {

    private var companies = ArrayList<Company>()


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
        containerView?.findViewById<RecyclerView>(R.id.new_companies)?.let {
            it.adapter = adapter
            it.isNestedScrollingEnabled = false
        }
        adapter.setItems(companies)
    }

    private fun getClickListener(): CompanyClickListener? {
        for(event in events){
            if(event is CompanyClickListener){
                return event
            }
        }
        return null
    }

    override fun setModel(array: JSONArray) {
        companies = ArrayList()

        // The TypeToken keeps the generic element type that erasure would drop, so Gson builds
        // Company objects instead of maps.
        val listType: Type = object : TypeToken<ArrayList<Company>>() {}.type
        // The array is serialized back to text and parsed by Gson, which replaces the empty list
        // above.
        companies = Gson().fromJson(array.toString(), listType)

        // Every new company gets vip forced to false, whatever the JSON held.
        for(company in companies){
            company.vip = false
        }
    }

    override fun getTag(): String = this.javaClass.simpleName
    override fun getTitle(): String = Garnetix.getStr(R.string.new_companies)
    override fun getCount(): Int = companies.size
}
