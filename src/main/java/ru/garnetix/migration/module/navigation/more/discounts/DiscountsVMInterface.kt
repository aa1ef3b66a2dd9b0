package ru.garnetix.migration.module.navigation.more.discounts

/**
 * Actions of the personal discounts list.
 */
interface DiscountsVMInterface {
    fun onDiscountClicked(position: Int)
}
