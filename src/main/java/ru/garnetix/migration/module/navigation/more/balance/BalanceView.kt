package ru.garnetix.migration.module.navigation.more.balance

import ru.garnetix.common.core.BaseView
import ru.garnetix.common.entity.Balance

/**
 * The balance list: the balances per company, the empty state and a balance's operations.
 */
interface BalanceView : BaseView {
    fun updateView(balances: List<Balance>)
    fun showEmptyView()
    fun hideEmptyView()
    fun openBalanceFragment(balance: Balance)
}
