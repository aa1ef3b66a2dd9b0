/*
 * Holds shared constants: a day in milliseconds, a client filter id, string keys, and integer
 * navigation request codes.
 */
package ru.garnetix.migration.util

object AppConstants {
    /**
     * The Long factor makes the product, 86,400,000, a Long.
     */
    const val DAY_IN_MILLIS = 24 * 3600 * 1000L

    const val CLIENT_FILTER_ID = 21355121

    const val NAVIGATION_ITEM = "navigation_item"
    const val WINDOW_ITEM = "window_item"
    const val ARGUMENT_SLIDE = "slide"
    const val DATA = "data"

    const val NAVIG_RC_OPEN_DASHBOARD = 8181
    const val NAVIG_RC_OPEN_ENTRIES = 8989
    const val NAVIG_RC_OPEN_CATALOG = 8383
    const val NAVIG_RC_OPEN_DEALS = 2123
    const val NAVIG_RC_OPEN_DISCOUNT = 8738
    const val NAVIG_RC_OPEN_MORE = 8739
    const val NAVIG_RELOAD_FRAGMENT = 1237

}
