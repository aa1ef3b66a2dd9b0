package ru.garnetix.module.navigation.dashboard

import ru.garnetix.common.entity.retrofit.response.Blocks
import ru.garnetix.module.navigation.dashboard.view.*

/**
 * Gives a home widget its block and returns it; null when the block is missing or, for a list
 * block, empty (certificates and deals are shown even with no items).
 */
internal fun Blocks.fill(widget: DashboardWidget<*>): DashboardWidget<*>? {
    when (widget) {
        is CategoriesWidget -> widget.setModel(categories?.takeIf { it.isNotEmpty() } ?: return null)
        is BannerWidget -> widget.setModel(banners?.takeIf { it.isNotEmpty() } ?: return null)
        is FavoritesWidget -> widget.setModel(favorites?.takeIf { it.isNotEmpty() } ?: return null)
        is PopularWidget -> widget.setModel(populars?.takeIf { it.isNotEmpty() } ?: return null)
        is VipWidget -> widget.setModel(vip?.takeIf { it.isNotEmpty() } ?: return null)
        is NewCompaniesWidget -> widget.setModel(new?.takeIf { it.isNotEmpty() } ?: return null)
        is AwardsWidget -> widget.setModel(arrayListOf(awardsBanner ?: return null))
        // Shown even with no items: the widget leads to the certificates of the city.
        is CertificatesWidget -> certificates ?: return null
        // The picture of the examples widget comes from the "examples2" block.
        is ExamplesWidget -> if (examples == null) return null else widget.setImage(examples2)
        // The home deals are the city's deals, so the widget always offers all of them.
        is DealsWidget -> (deals ?: return null).let {
            widget.setGlobal()
            widget.setModel(it.list ?: arrayListOf())
            widget.setCount(it.count)
        }
    }
    return widget
}
