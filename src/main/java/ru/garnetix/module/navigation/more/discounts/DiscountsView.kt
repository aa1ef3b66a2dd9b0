package ru.garnetix.module.navigation.more.discounts

import ru.garnetix.common.core.BaseView
import ru.garnetix.common.entity.Discount

interface DiscountsView : BaseView {

    fun updateView(discounts: List<Discount>)

    /** Opens the company that gives the discount. */
    fun openCompanyFragment(discount: Discount)

    fun showEmptyView()

    fun hideEmptyView()
}
