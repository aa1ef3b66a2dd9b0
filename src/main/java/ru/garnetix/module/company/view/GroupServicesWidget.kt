/*
 * Lists a company's group services in a non-scrolling list with a title and a "more" button.
 * onCreateView builds an adapter whose click callback maps a tapped row to its service id.
 * onBindView then fills the title, the button visibility, the currency and the items. setCurrency
 * must be called before binding for the adapter to get the currency. Row taps go to
 * ItemClickListener entries in events, and the more button goes to MoreClickListener entries.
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
import ru.garnetix.common.entity.groupservice.GroupService
import ru.garnetix.legacy.fragment.groupService.adapter.WidgetGroupServiceAdapter
import ru.garnetix.legacy.listener.company.ItemClickListener
import ru.garnetix.legacy.listener.company.MoreClickListener

class GroupServicesWidget(context: Context) : CompanyWidget<GroupService>(context),
		View.OnClickListener {

	private var widgetGroupServiceAdapter: WidgetGroupServiceAdapter? = null
	private var currency: Currency? = null

	override fun getTag(): String = GroupServicesWidget::class.java.simpleName

	override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?): View? {
		val containerView = inflater?.inflate(R.layout.view_company_group_services, container, true)
		containerView?.findViewById<RecyclerView>(R.id.groupServices)?.apply {
			isNestedScrollingEnabled = false
		}
		// The position from the adapter indexes items, so it has to match the list last passed to
		// setAll.
		widgetGroupServiceAdapter = WidgetGroupServiceAdapter { clickedView, position ->
			events?.forEach { dashboardEvent ->
				if (dashboardEvent is ItemClickListener) {
					// A tap on the record button and a tap elsewhere on the row both report the
					// service id, each with its own tag.
					when (clickedView.id) {
						R.id.btnRecord -> {
							// A service with no id is reported as 0.
							dashboardEvent.onItemClicked(items[position].id?.toInt()
									?: 0, GroupServicesWidget::class.simpleName)
						}
						else -> {
							dashboardEvent.onItemClicked(items[position].id?.toInt() ?: 0, getTag())
						}
					}
				}
			}
		}
		containerView?.findViewById<RecyclerView>(R.id.groupServices)?.apply {
			adapter = widgetGroupServiceAdapter
		}
		return containerView
	}

	override fun onBindView() {
		(containerView?.findViewById<View>(R.id.title) as TextView).text = getTitle()
		containerView?.findViewById<View>(R.id.more_button)?.apply {
			// The button shows only while fewer items are held than count, for example 3 of 8.
			visibility = if (items.size < count) View.VISIBLE else View.GONE
		}
		setupCount()
		widgetGroupServiceAdapter?.setCurrency(currency)
		widgetGroupServiceAdapter?.setAll(items)
		// The widget itself handles the more button in onClick, and it is attached again on every
		// bind.
		containerView?.findViewById<View>(R.id.more_button)?.apply {
			setOnClickListener(this@GroupServicesWidget)
		}
	}

	override fun initCallbacks() {
	}

	override fun onClick(view: View) {
		events?.forEach { dashboardEvent ->
			if (dashboardEvent is MoreClickListener) {
				dashboardEvent.onMoreClick(getTag())
			}
		}
	}

	fun setCurrency(currency: Currency?) {
		this.currency = currency
	}

	private var title: String? = null
	/**
	 * A title set through setTitle overrides the default string.
	 */
	override fun getTitle() = title ?: Garnetix.getStr(R.string.group_services)
	override fun setTitle(title: String?) {
		this.title = title
	}

}
