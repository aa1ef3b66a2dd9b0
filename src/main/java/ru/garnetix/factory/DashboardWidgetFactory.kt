package ru.garnetix.factory

import android.content.Context

import java.util.ArrayList

import ru.garnetix.listener.dashboard.DashboardEvent
import ru.garnetix.view.company.DiscountsWidget
import ru.garnetix.view.dashboard.BannerWidget
import ru.garnetix.view.dashboard.CategoriesWidget
import ru.garnetix.view.dashboard.CertificatesWidget
import ru.garnetix.view.dashboard.DashboardWidget
import ru.garnetix.view.dashboard.ExamplesWidget
import ru.garnetix.view.dashboard.FavoritesWidget
import ru.garnetix.view.dashboard.NewCompaniesWidget
import ru.garnetix.view.dashboard.PopularWidget
import ru.garnetix.view.dashboard.VipWidget

/**
 * Dashboard widgets by key. "shares" reuses the company-page DiscountsWidget, while "certificates"
 * and "examples" build the dashboard versions, not the company-page classes with the same names.
 */
class DashboardWidgetFactory(private val callbacks: ArrayList<DashboardEvent>) {
    /**
     * Unknown keys return null with no events set. Callers must skip null results.
     */
    fun createWidget(key: String, context: Context): DashboardWidget? {

        var widget : DashboardWidget? = null

        when (key) {
            "categories" -> widget = CategoriesWidget(context)
            "shares" -> widget = DiscountsWidget(context)
            "banners" -> widget = BannerWidget(context)
            "favorites" -> widget = FavoritesWidget(context)
            "popular" -> widget = PopularWidget(context)
            "vip" -> widget = VipWidget(context)
            "new" -> widget = NewCompaniesWidget(context)
            "certificates" -> widget = CertificatesWidget(context)
            "examples" -> widget = ExamplesWidget(context)
        }

        widget?.setEvents(callbacks)

        return widget
    }

}
