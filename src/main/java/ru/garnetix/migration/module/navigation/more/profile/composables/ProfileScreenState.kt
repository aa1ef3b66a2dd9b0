/*
 * Bundles the two card states ProfileScreen needs into one value, compared by content as a data
 * class.
 */
package ru.garnetix.migration.module.navigation.more.profile.composables

import ru.garnetix.module.navigation.more.profile.composables.ProfileCardState
import ru.garnetix.module.navigation.more.profile.composables.ProfileSettingsCardState

data class ProfileScreenState(
    val profileCardState: ProfileCardState,
    val profileSettingsCardState: ProfileSettingsCardState
)
