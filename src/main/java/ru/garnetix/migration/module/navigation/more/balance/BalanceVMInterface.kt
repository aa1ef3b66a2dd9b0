package ru.garnetix.migration.module.navigation.more.balance

/**
 * Actions of the balance list.
 */
interface BalanceVMInterface {
    fun onBalanceClicked(position: Int)
}
