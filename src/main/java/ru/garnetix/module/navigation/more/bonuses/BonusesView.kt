package ru.garnetix.module.navigation.more.bonuses

import ru.garnetix.common.core.BaseView
import ru.garnetix.common.entity.company.CompanyInfo
import ru.garnetix.common.entity.retrofit.response.UserBonusesResponse.Bonuses

interface BonusesView : BaseView {

    fun updateView(bonuses: List<Bonuses>)

    /** Opens the bonus operations in that company. */
    fun openOperationsFragment(bonuses: Bonuses)

    /** Starts booking in the company of the bonuses. */
    fun showEntryDialog(company: CompanyInfo)

    fun showEmptyView()

    fun hideEmptyView()
}
