package ru.garnetix.module.navigation.dashboard

import android.content.Context

import ru.garnetix.common.entity.retrofit.response.Blocks
import ru.garnetix.common.entity.retrofit.response.HomeResponse
import ru.garnetix.legacy.listener.dashboard.DashboardEvent
import ru.garnetix.module.navigation.dashboard.view.AwardsWidget
import ru.garnetix.module.navigation.dashboard.view.BannerWidget
import ru.garnetix.module.navigation.dashboard.view.CategoriesWidget
import ru.garnetix.module.navigation.dashboard.view.CertificatesWidget
import ru.garnetix.module.navigation.dashboard.view.DashboardWidget
import ru.garnetix.module.navigation.dashboard.view.DealsWidget
import ru.garnetix.module.navigation.dashboard.view.ExamplesWidget

/**
 * Builds the home widgets from the home blocks, in the order the server lists their keys. Every
 * widget gets the screen's callbacks.
 */
class DashboardWidgetFactory(private val callbacks: ArrayList<DashboardEvent>) {

    /**
     * A key is skipped when its block is missing, when a list block is empty (certificates and
     * deals excepted) or when there is no widget for it.
     */
    fun createWidget(data: HomeResponse.Data, context: Context): ArrayList<DashboardWidget<*>> {
        val widgets = ArrayList<DashboardWidget<*>>()
        data.order.orEmpty().forEach { key ->
            createWidget(key, data.blocks, context)?.let { widget ->
                widget.setEvents(callbacks)
                widgets.add(widget)
            }
        }
        return widgets
    }

    private fun createWidget(key: String, blocks: Blocks, context: Context): DashboardWidget<*>? =
        when (key) {
            "categories" -> blocks.categories?.takeIf { it.isNotEmpty() }?.let {
                CategoriesWidget(context).apply { setModel(it) }
            }
            "shares" -> blocks.deals?.let { deals ->
                // The home deals are the city's deals, so the widget always offers all of them.
                DealsWidget(context).apply {
                    setGlobal()
                    setModel(deals.list ?: arrayListOf())
                    setCount(deals.count)
                }
            }
            "banners" -> blocks.banners?.takeIf { it.isNotEmpty() }?.let {
                BannerWidget(context).apply { setModel(it) }
            }
            // Shown even with no items: the widget leads to the certificates of the city.
            "certificates" -> blocks.certificates?.let { CertificatesWidget(context) }
            // The picture of the examples widget comes from the "examples2" block.
            "examples" -> blocks.examples?.let {
                ExamplesWidget(context).apply { setImage(blocks.examples2) }
            }
            "awards_banner" -> blocks.awardsBanner?.let {
                AwardsWidget(context).apply { setModel(arrayListOf(it)) }
            }
            else -> null
        }
}
