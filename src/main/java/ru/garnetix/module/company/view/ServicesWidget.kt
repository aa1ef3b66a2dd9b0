/*
 * Shows a company's services in a RecyclerView with nested scrolling off, plus a title and a more
 * button, and forwards clicks to listeners in events. onCreateView builds the adapter once and
 * attaches it. onBindView pushes the title, the stored currency and the items to the views and the
 * adapter. A setCurrency call therefore only shows up at the next onBindView.
 */
package ru.garnetix.module.company.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.entity.Currency
import ru.garnetix.common.entity.Service
import ru.garnetix.legacy.listener.company.ItemClickListener
import ru.garnetix.legacy.listener.company.MoreClickListener
import ru.garnetix.module.service.ServicesFragment
import ru.garnetix.module.service.adapter.StickyServicesAdapter

class ServicesWidget(context: Context) : CompanyWidget<Service>(context) {

    private var title: String? = null

    private var adapter: StickyServicesAdapter? = null

    private var currency: Currency? = null

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        val view = inflater?.inflate(R.layout.view_company_services, container, true)
        val services = view?.findViewById<RecyclerView>(R.id.services)
        services?.isNestedScrollingEnabled = false
        // Service taps and info taps both report the same service id with this widget's tag, so
        // listeners receive identical calls for either.
        adapter = StickyServicesAdapter(object : ServicesFragment.OnServiceClickLister {

            override fun onServicesClicked(service: Service) {
                events?.filterIsInstance<ItemClickListener>()?.onEach {
                    it.onItemClicked(service.id,tag)
                }
            }

            override fun onInfoClicked(item: Service) {
                events?.filterIsInstance<ItemClickListener>()?.onEach {
                    it.onItemClicked(item.id,tag)
                }
            }

        })
        services?.adapter = adapter
        return view
    }

    override fun getTag(): String = ServicesWidget::class.java.simpleName

    override fun onBindView() {
        val title = containerView?.findViewById<TextView>(R.id.title)
        title?.text = getTitle()
        containerView?.findViewById<View>(R.id.more_button)
            ?.visibility = if (items.size < count) View.VISIBLE else View.GONE
        setupCount()
        containerView?.findViewById<View>(R.id.more_button)?.setOnClickListener {

            events?.filterIsInstance<MoreClickListener>()?.onEach {
                it.onMoreClick(tag)
            }
        }
        // The adapter receives the currency only here, so it must be stored via setCurrency before
        // binding.
        adapter?.setCurrency(currency)
        adapter?.setAll(items)
    }

    override fun initCallbacks() {

    }

    override fun setTitle(title: String?) {
        this.title = title
    }

    override fun getTitle(): String {
        // Falls back to the services string when no title was set or null was passed.
        return title ?: Garnetix.getStr(R.string.services)
    }

    fun setCurrency(currency: Currency?) {
        this.currency = currency
    }
}
