/*
 * Lays out the profile part of the More screen as a column: the profile card on top, a fixed gap,
 * then the settings card. All content and click handling come from one ProfileScreenState, so
 * callers change what is shown by building a new state, not by editing the layout.
 */
package ru.garnetix.migration.module.navigation.more.profile.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import ru.garnetix.R
import ru.garnetix.module.navigation.more.profile.composables.ProfileCard
import ru.garnetix.module.navigation.more.profile.composables.ProfileCardState
import ru.garnetix.module.navigation.more.profile.composables.ProfileSettingsCard
import ru.garnetix.module.navigation.more.profile.composables.ProfileSettingsCardState

/**
 * Sample values with empty click lambdas, so taps in the preview do nothing; imgUrl is null here.
 */
@Preview
@Composable
fun ProfileScreenPreview() {
    ProfileScreen(
        state = ProfileScreenState(
            profileCardState = ProfileCardState(
                onCancelClick = {},
                onEditClick = {},
                onPhoneClick = {},
                onProfileClick = {},
                phone = "(555) 010-0000",
                imgUrl = null,
                fio = "Test User",
                email = "user@example.com",
                initials = "JH"
            ),
            profileSettingsCardState = ProfileSettingsCardState(
                onPaymentClick = {},
                debt = "vituperatoribus",
            )
        )
    )
}

/**
 * The modifier passed in applies only to the outer Column, so size or padding from the caller
 * frames the whole screen.
 */
@Composable
fun ProfileScreen(state: ProfileScreenState, modifier: Modifier = Modifier) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        ProfileCard(state.profileCardState)
        // The gap height is read from the margin_16dp dimension resource, so it follows resource
        // overrides.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.margin_16dp))
        )
        ProfileSettingsCard(state.profileSettingsCardState)
    }
}
