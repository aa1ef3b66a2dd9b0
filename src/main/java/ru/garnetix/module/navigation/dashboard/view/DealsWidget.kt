/*
 * Shows deals in a ViewPager, with a "more" button. onBindView builds a new pager adapter from the
 * current deals and the global flag, sets whether the button shows, and then hands the deals to
 * the adapter. Item and book taps look up a deal by pager position and go to each
 * ItemClickListener in events. The "more" tap goes to each MoreClickListener, along with the
 * widget tag.
 */
package ru.garnetix.module.navigation.dashboard.view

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

class DealsWidget constructor(context: Context) : DashboardWidget<Deal>(context), View.OnClickListener {

    private var discounts = ArrayList<Deal>()
    private var discountAdapter: PagerAdapter? = null
    /**
     * Read when onBindView builds the adapter, so setGlobal must be called before binding to take
     * effect. Once set, it is never cleared.
     */
    private var global: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(R.layout.view_company_discounts, container, true)
    }

    override fun initCallbacks() {
    }

    private fun setupViewPager(view: View) {
        val pager = view.findViewById<ViewPager>(R.id.discounts_pager)
        // The first lambda gets a position, which is used as an index into discounts. It must be
        // in range, because the lookup throws otherwise. It passes the deal id and this widget's
        // tag.
        discountAdapter = DiscountPagerAdapter({
            it.apply {
                for (event in events)
                    if (event is ItemClickListener)
                        event.onItemClicked(discounts[this].id, getTag())
            }
        }, {
            // Passes the whole Deal at that position to onBookClick.
            it.apply {
                for (event in events)
                    if (event is ItemClickListener)
                        event.onBookClick(discounts[this])
            }
        }, global)

        pager.adapter = discountAdapter
        // Keeps two pages on each side alive. With clipping off, neighbouring pages can draw in
        // the pager's padding and margin.
        pager.offscreenPageLimit = 2
        pager.pageMargin = Garnetix.getDimen(R.dimen.margin_8dp)
        pager.clipToPadding = false
        pager.clipChildren = false
    }

    private fun createItemCLick(): SimpleItemClickListener {
        return SimpleItemClickListener { _, _ -> }
    }

    override fun onBindView() {
        // Throws if onCreateView has not produced containerView yet. A new adapter is made on
        // every bind.
        setupViewPager(containerView!!)
        // The button shows only when fewer deals are loaded than count. For example, 3 deals with
        // count 10 show it, and 10 with 10 hide it.
        containerView!!.findViewById<View>(R.id.more_button).visibility = if (discounts.size < count) View.VISIBLE else View.GONE

        setupCount()

        // The global deals list always offers the "more" button
        if (global) {
            containerView!!.findViewById<View>(R.id.more_button).visibility = View.VISIBLE

        }
        containerView!!.findViewById<View>(R.id.more_button).setOnClickListener(this)
        (discountAdapter as DiscountsAdapter?)?.setDiscounts(discounts)
    }

    override fun onClick(view: View) {
        for (event in events)
            if (event is MoreClickListener)
                event.onMoreClick(getTag())
    }

    /**
     * Replaces the list and then calls invalidate.
     */
    override fun setModel(array: ArrayList<Deal>) {
        discounts = array
        invalidate()
    }

    override fun getTitle(): String {
        return Garnetix.getStr(R.string.discounts)
    }

    override fun getCount(): Int {
        return count
    }

    override fun getTag(): String {
        // A fixed tag, passed with both item clicks and the more click.
        return "DealsWidget"
    }

    fun setGlobal() {
        this.global = true
    }
}
