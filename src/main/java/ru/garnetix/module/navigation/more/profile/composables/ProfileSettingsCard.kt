/*
 * Renders a full-width rounded card holding one tappable settings row, with a label on the left,
 * the current week-start text and an arrow on the right, and a thin divider below. All data comes
 * from a ProfileSettingsCardState. The card reads weekStart for display and calls onWeekDayClick
 * when the row is tapped, so the caller decides what the tap does.
 */
package ru.garnetix.module.navigation.more.profile.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import ru.garnetix.R

@Composable
fun ProfileSettingsCard(
    state: ProfileSettingsCardState,
    modifier: Modifier = Modifier,
) {
    // Elevation is 0dp both at rest and when pressed, so the card stays flat and only the ripple
    // shows a press.
    Card(
        modifier = modifier
            .wrapContentHeight()
            .fillMaxWidth(),
        shape = RoundedCornerShape(dimensionResource(R.dimen.card_corner_radius_12dp)),
        colors = CardDefaults.cardColors(
            containerColor = colorResource(R.color.color_card),
            contentColor = colorResource(R.color.color_card)
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = dimensionResource(R.dimen.elevation_0dp),
            pressedElevation = dimensionResource(R.dimen.elevation_0dp)
        ),
    ) {
        // The interaction source is remembered so one instance lasts across recompositions; a new
        // one on each pass would drop the ripple's pressed state mid-gesture.
        val interactionSource = remember { MutableInteractionSource() }
        // The ripple uses gray_2, the same color as the value text, instead of the theme default.
        val indication: Indication = ripple(color = colorResource(R.color.gray_2))
        // The whole Box is the click target, so a tap anywhere across the full width calls
        // state.onWeekDayClick, not only a tap on the texts.
        Box(
            Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = interactionSource,
                    indication = indication,
                    onClick = { state.onWeekDayClick() }
                )
        ) {
            // The 48dp height on this label sets the row's height, because the Box wraps its
            // tallest child. The label aligns to the start edge and the value Row to the end edge
            // of the same Box.
            Text(
                text = stringResource(R.string.start_day_of_week_dialog_title),
                modifier = Modifier
                    .height(dimensionResource(R.dimen.button_height_48dp))
                    .wrapContentSize(Alignment.Center)
                    .align(Alignment.CenterStart)
                    .padding(start = dimensionResource(R.dimen.margin_16dp)),
                fontSize = dimensionResource(R.dimen.text_size_16sp).value.sp,
                color = colorResource(R.color.color_text)
            )

            Row(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .wrapContentSize(Alignment.Center)
                    .padding(end = dimensionResource(R.dimen.margin_16dp)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Shows the caller's string exactly as given, with no formatting here.
                Text(
                    text = state.weekStart,
                    modifier = Modifier.padding(end = dimensionResource(R.dimen.margin_4dp)),
                    fontSize = dimensionResource(R.dimen.text_size_14sp).value.sp,
                    color = colorResource(R.color.gray_2)
                )
                Image(
                    painter = painterResource(R.drawable.ic_small_arrow_right),
                    contentDescription = ""
                )
            }
        }
        // Placed in the card after the Box, the divider is drawn below the row along the card's
        // bottom.
        Divider(
            modifier = Modifier.height(dimensionResource(R.dimen.line_separator_07dp)),
            color = colorResource(R.color.separator),
        )
    }
}

/**
 * Builds the card with a fixed week-start string and a no-op click handler, so it renders without
 * any real state source.
 */
@Composable
fun ProfileSettingsCardPreview() {
    ProfileSettingsCard(
        ProfileSettingsCardState(
            onWeekDayClick = {},
            weekStart = "Local default"
        )
    )
}
