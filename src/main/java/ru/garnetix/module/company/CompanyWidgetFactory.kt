/*
 * Builds the ordered list of company-page widgets from a `CompanyInfo`. Each optional section
 * (group services, deals, description, certificates, gallery, services, workers, examples) gets a
 * widget only when its list or text is non-null and non-empty, and sections are added in that
 * fixed order. A reviews widget is then always appended. Finally every widget's `events` is set to
 * the same `callbacks` list passed to the factory.
 */
package ru.garnetix.module.company

import android.content.Context
import ru.garnetix.common.entity.company.CompanyInfo
import ru.garnetix.legacy.listener.dashboard.DashboardEvent
import ru.garnetix.module.company.view.CertificatesWidget
import ru.garnetix.module.company.view.CompanyWidget
import ru.garnetix.module.company.view.DescriptionWidget
import ru.garnetix.module.company.view.DiscountsWidget
import ru.garnetix.module.company.view.ExamplesWidget
import ru.garnetix.module.company.view.GroupServicesWidget
import ru.garnetix.module.company.view.InteriorWidget
import ru.garnetix.module.company.view.ReviewsWidget
import ru.garnetix.module.company.view.ServicesWidget
import ru.garnetix.module.company.view.WorkersWidget

/**
 * The one `callbacks` list given here is assigned to the `events` of every widget this factory
 * creates.
 */
class CompanyWidgetFactory(private val callbacks: ArrayList<DashboardEvent>) {

    fun createWidgets(companyInfo: CompanyInfo, context: Context): ArrayList<CompanyWidget<*>> {
        val widgets = ArrayList<CompanyWidget<*>>()

        // The `== false` comparison is needed because the safe call makes the receiver nullable; a
        // null `groupServices` yields a null list, `isNullOrEmpty()` returns true, and the widget
        // is skipped.
        if (companyInfo.groupServices?.list.isNullOrEmpty() == false) {
            widgets.add(GroupServicesWidget(context).apply {
                setCurrency(companyInfo.currency)
                setTitle(companyInfo.titles?.groups)
                // The `?:` fallbacks only satisfy the non-null property types; the guard above has
                // already required a non-empty list.
                items = companyInfo.groupServices?.list ?: arrayListOf()
                // `count` comes from the server-side `total` rather than the list size, and falls
                // back to 0 when `total` is missing.
                count = companyInfo.groupServices?.total ?: 0

            })
        }
        if (companyInfo.deals?.list.isNullOrEmpty() == false) {
            widgets.add(DiscountsWidget(context).apply {
                items = companyInfo.deals?.list ?: arrayListOf()
                count = companyInfo.deals?.total ?: 0
            })
        }
        if (companyInfo.description.isNullOrEmpty() == false) {
            widgets.add(DescriptionWidget(context).apply {
                description = companyInfo.description
            })
        }
        if (companyInfo.certificates.isNullOrEmpty() == false) {
            widgets.add(CertificatesWidget(context).apply {
                currency = companyInfo.currency
                items = companyInfo.certificates ?: arrayListOf()
            })
        }
        if (companyInfo.gallery.isNullOrEmpty() == false) {
            widgets.add(InteriorWidget(context).apply {
                items = companyInfo.gallery ?: arrayListOf()
            })
        }
        if (companyInfo.services?.list.isNullOrEmpty() == false) {
            widgets.add(ServicesWidget(context).apply {
                setTitle(companyInfo.titles?.services)
                items = companyInfo.services?.list ?: arrayListOf()
                setCurrency(companyInfo.currency)
                count = companyInfo.services?.total ?: 0
            })
        }
        if (companyInfo.workers?.list.isNullOrEmpty() == false) {
            widgets.add(WorkersWidget(context).apply {
                setTitle(companyInfo.titles?.resources)
                items = companyInfo.workers?.list ?: arrayListOf()
                count = companyInfo.workers?.total ?: 0
            })
        }
        if (companyInfo.examples?.list.isNullOrEmpty() == false) {
            widgets.add(ExamplesWidget(context).apply {
                count = companyInfo.examples?.total ?: 0
                items = companyInfo.examples?.list ?: arrayListOf()
            })
        }
        // Reviews are added with no emptiness check, so this widget is present even with zero
        // reviews, and it is always the last one.
        widgets.add(ReviewsWidget(context).apply {
            items = companyInfo.reviews?.list ?: arrayListOf()
            evaluation = companyInfo.evaluation
            count = companyInfo.reviews?.total ?: 0
        })

        // `events` is assigned after construction so that all widgets, including reviews, are
        // handled in one place.
        widgets.forEach {
            it.events = callbacks
        }
        return widgets
    }

}
