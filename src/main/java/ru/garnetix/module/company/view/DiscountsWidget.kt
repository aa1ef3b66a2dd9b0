/*
 * Shows company deals as pages in a ViewPager. onBindView builds a DiscountPagerAdapter with two
 * position callbacks: one sends the deal's id to ItemClickListener.onItemClicked, and the other
 * sends the whole Deal to onBookClick. It then shows the more button, refreshes the count badge
 * and hands the items to the adapter. The more button goes to each MoreClickListener in events
 * with tagName. The events list is read at click time, so assigning it after binding still takes
 * effect.
 */
package ru.garnetix.module.company.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.entity.Deal
import ru.garnetix.legacy.listener.SimpleItemClickListener
import ru.garnetix.legacy.listener.company.ItemClickListener
import ru.garnetix.legacy.listener.company.MoreClickListener
import ru.garnetix.module.navigation.deal.adapter.DiscountPagerAdapter
import ru.garnetix.module.navigation.deal.adapter.DiscountsAdapter

class DiscountsWidget(context: Context) : CompanyWidget<Deal>(context) {

    override fun getTitle(): String = Garnetix.getStr(R.string.discounts)
    override fun setTitle(title: String?) {}

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        return inflater?.inflate(
            R.layout.view_company_discounts,
            container,
            true
        )
    }

    override fun onBindView() {
        setupViewPager(containerView)
        // Unlike certificates, the button is shown whatever the number of items.
        containerView?.findViewById<View>(R.id.more_button)?.visibility = View.VISIBLE
        setupCount()

        if (global) containerView?.findViewById<View>(R.id.more_button)?.visibility = View.VISIBLE

        containerView?.findViewById<View>(R.id.more_button)?.setOnClickListener {
            events?.forEach {
                if (it is MoreClickListener) {
                    it.onMoreClick(tagName)
                }
            }
        }

        (discountAdapter as DiscountsAdapter?)?.setDiscounts(items)
    }

    override fun getTag(): Any {
        return this.tagName
    }

    override val tagName: String
        get() = "DiscountsWidget"

    private var global = false

    private fun setupViewPager(view: View?) {
        val pager = view?.findViewById<ViewPager>(R.id.discounts_pager)

        // Both callbacks get a page index and use it on items, so the adapter's list must match
        // items.
        discountAdapter = DiscountPagerAdapter(
            {
                events?.forEach { dashboardEvent ->
                    if (dashboardEvent is ItemClickListener)
                        dashboardEvent.onItemClicked(
                            items[it].id,
                            tagName
                        )
                }
            }, {
                events?.forEach { dashboardEvent ->
                    if (dashboardEvent is ItemClickListener)
                        dashboardEvent.onBookClick(
                            items[it]
                        )
                }
            },
            global
        ).also { pager?.adapter = it }
        // This keeps two pages on each side of the current one attached.
        pager?.offscreenPageLimit = 2
        pager?.pageMargin = Garnetix.getDimen(R.dimen.margin_8dp)
        pager?.clipToPadding = false
        pager?.clipChildren = false
    }

    private fun createItemCLick(): SimpleItemClickListener {
        return SimpleItemClickListener { _: View?, i: Int ->
            events?.forEach { dashboardEvent ->
                if (dashboardEvent is ItemClickListener) dashboardEvent.onItemClicked(items[i].id, tagName)
            }
        }
    }

    /**
     * There is nothing to set up here, because clicks look up events each time.
     */
    override fun initCallbacks() {}

    /**
     * Replaced each time onBindView runs setupViewPager. The safe cast in onBindView skips
     * setDiscounts if it is null or not a DiscountsAdapter.
     */
    private var discountAdapter: PagerAdapter? = null
}
