/*
 * Holds the week-start text and the click callback that ProfileSettingsCard reads.
 */
package ru.garnetix.module.navigation.more.profile.composables

data class ProfileSettingsCardState(
    val onWeekDayClick: () -> Unit,
    val weekStart: String,
)
