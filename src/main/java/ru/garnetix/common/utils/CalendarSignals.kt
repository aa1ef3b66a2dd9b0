/*
 * Three consecutive integer codes, 409 through 411, with no logic.
 */
package ru.garnetix.common.utils

object CalendarSignals {
    const val READ_CALENDAR = 409
    const val WRITE_CALENDAR = 410
    const val ACCOUNT_PICKER = 411
}
