package ru.garnetix.module.navigation.dashboard

import android.content.Context

import java.util.ArrayList

import ru.garnetix.common.entity.retrofit.response.HomeResponse
import ru.garnetix.legacy.listener.dashboard.DashboardEvent
import ru.garnetix.module.navigation.dashboard.view.*

/**
 * Dashboard widgets by key. "shares" builds the dashboard DealsWidget, while "certificates"
 * and "examples" build the dashboard versions, not the company-page classes with the same names.
 */
class DashboardWidgetFactory(private val callbacks: ArrayList<DashboardEvent>) {
    /**
     * Unknown keys return null with no events set. Callers must skip null results.
     */
    fun createWidget(key: String, context: Context): DashboardWidget<*>? {

        var widget : DashboardWidget<*>? = null

        when (key) {
            "categories" -> widget = CategoriesWidget(context)
            "shares" -> widget = DealsWidget(context)
            "banners" -> widget = BannerWidget(context)
            "favorites" -> widget = FavoritesWidget(context)
            "popular" -> widget = PopularWidget(context)
            "vip" -> widget = VipWidget(context)
            "new" -> widget = NewCompaniesWidget(context)
            "certificates" -> widget = CertificatesWidget(context)
            "examples" -> widget = ExamplesWidget(context)
            "awards_banner" -> widget = AwardsWidget(context)
        }

        widget?.setEvents(callbacks)

        return widget
    }

    /**
     * The home widgets in the order the server lists their keys, each given its block (Blocks.fill).
     */
    fun createWidget(data: HomeResponse.Data, context: Context): ArrayList<DashboardWidget<*>> =
        data.order.orEmpty().mapNotNullTo(ArrayList()) { key -> createWidget(key, context)?.let { data.blocks.fill(it) } }

}
