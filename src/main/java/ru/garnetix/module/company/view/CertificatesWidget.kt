/*
 * Shows certificate templates for a company as pages in a ViewPager. onBindView builds a new pager
 * adapter, refreshes the count badge, shows the more button only when there are more than three
 * items, and then hands the items to the adapter. Page and more-button clicks go to every entry in
 * events that has the matching listener type, along with this widget's tagName.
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
import ru.garnetix.common.entity.CertificateTemplate
import ru.garnetix.common.entity.Currency
import ru.garnetix.legacy.listener.SimpleItemClickListener
import ru.garnetix.legacy.listener.company.ItemClickListener
import ru.garnetix.legacy.listener.company.MoreClickListener
import ru.garnetix.module.company.adapter.CertificateCompanyPagerAdapter
import ru.garnetix.module.company.adapter.CertificatesAdapter

class CertificatesWidget(context: Context) : CompanyWidget<CertificateTemplate>(context) {
    override fun getTitle(): String = Garnetix.getStr(R.string.certificates)
    override fun setTitle(title: String?) {}

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        // With attachToRoot true, the layout is added to this widget, and the widget itself is
        // returned and stored as containerView.
        return inflater?.inflate(
            R.layout.view_company_certificates,
            container,
            true
        )
    }

    override fun onBindView() {
        // This must run before the cast at the end of onBindView, because it creates the adapter
        // that receives the items. Each call replaces the pager's adapter.
        setupViewPager(containerView)
        setupCount()

        // Four items show the button; three or fewer hide it.
        containerView?.findViewById<View>(R.id.more_button)?.visibility = if (items.size > 3) VISIBLE else GONE
        containerView?.findViewById<View>(R.id.more_button)?.setOnClickListener {
            events?.forEach {
                if (it is MoreClickListener) {
                    it.onMoreClick(tagName)
                }
            }
        }

        (certificatesAdapter as CertificatesAdapter).setCertificates(items)
    }

    /**
     * Overrides View.getTag, so the widget reports its tagName whatever tag was set.
     */
    override fun getTag(): Any {
        return this.tagName
    }

    var currency: Currency? = null

    /**
     * Resolves to the runtime class name, "CertificatesWidget" for this class.
     */
    override val tagName: String
        get() = javaClass.simpleName

    private fun setupViewPager(view: View?) {
        val pager = view?.findViewById<ViewPager>(R.id.certificates_pager)

        // A page margin with clipping turned off lets neighbouring pages draw outside the pager's
        // padding.
        pager?.pageMargin = Garnetix.getDimen(R.dimen.margin_8dp)
        pager?.clipToPadding = false
        pager?.clipChildren = false

        certificatesAdapter =
            CertificateCompanyPagerAdapter(
                createItemCLick()
            ).also {
            pager?.adapter = it
        }
    }

    private fun createItemCLick(): SimpleItemClickListener {
        return SimpleItemClickListener { _: View?, i: Int ->
            events?.forEach { dashboardEvent ->
                if (dashboardEvent is ItemClickListener)
                    // The index comes from the pager adapter and is used on items, so both must
                    // hold the same list. Items with a null id are ignored.
                    items[i].id?.let { id -> dashboardEvent.onItemClicked(id, tagName) }
            }
        }
    }

    override fun initCallbacks() {}

    /**
     * Assigned only in setupViewPager.
     */
    private var certificatesAdapter: PagerAdapter? = null
}
