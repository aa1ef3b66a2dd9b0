/*
 * Draws a profile summary card from a ProfileCardState and sends its taps back through that
 * state's four callbacks. The card's children stack top to bottom: the phone line, then a
 * clickable row with avatar, name and email, then a divider, then a change-password row, then
 * another divider, then a delete-profile row. Each tappable area remembers its own
 * MutableInteractionSource, so pressing one shows a ripple only on that area. The composable holds
 * no state of its own; every value and action comes from the state argument.
 */
package ru.garnetix.module.navigation.more.profile.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import ru.garnetix.R

@Composable
fun ProfileCard(state: ProfileCardState, modifier: Modifier = Modifier) {
    val shape = RoundedCornerShape(dimensionResource(R.dimen.card_corner_radius_12dp))
    // Resting and pressed elevation take the same dimension, so the card does not lift when
    // pressed.
    val elevation = CardDefaults.cardElevation(
        defaultElevation = dimensionResource(R.dimen.elevation_0dp),
        pressedElevation = dimensionResource(R.dimen.elevation_0dp)
    )
    // The content colour is the same as the container colour, so each Text below sets its own
    // colour rather than inheriting it.
    val colors = CardDefaults.cardColors(
        containerColor = colorResource(R.color.color_card),
        contentColor = colorResource(R.color.color_card)
    )

    // The caller's modifier comes first in the chain, and the card's own full width and wrapped
    // height are applied after it.
    Card(
        modifier = modifier
            .wrapContentHeight()
            .fillMaxWidth(),
        shape = shape,
        colors = colors,
        elevation = elevation
    ) {

        // The font size reuses the dimension's numeric value as sp: a dimension of 12 becomes
        // 12.sp. The same conversion is used for every Text in this card.
        Text(
            text = state.phone,
            modifier = Modifier
                .wrapContentSize(Alignment.Center)
                .padding(
                    start = dimensionResource(R.dimen.margin_16dp),
                    top = dimensionResource(R.dimen.margin_16dp)
                ),
            color = colorResource(R.color.gray_2),
            fontSize = dimensionResource(R.dimen.text_size_12sp).value.sp
        )
        // Tapping anywhere in this row calls onProfileClick, except on the avatar. The avatar's
        // own clickable is nested inside the row and takes its taps first.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    indication = ripple(bounded = true, color = colorResource(R.color.gray_2)),
                    interactionSource = remember { MutableInteractionSource() }
                ) { state.onProfileClick() }
                .padding(dimensionResource(R.dimen.margin_16dp)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Round avatar: photo or initials, with a "change" caption at the bottom
            Box(
                modifier = Modifier
                    .defaultMinSize(
                        minWidth = 64.dp,
                        minHeight = 64.dp
                    )
                    .wrapContentSize(Alignment.Center)
                    .clip(CircleShape)
                    .background(colorResource(R.color.blue))
                    .size(64.dp)
                    .clickable(
                        indication = ripple(bounded = true, color = colorResource(R.color.gray_2)),
                        interactionSource = remember { MutableInteractionSource() }
                    ) { state.onProfileIconClick() },
                contentAlignment = Alignment.TopStart,
            ) {
                // Both a null link and an empty link fall back to the initials, so no image load
                // is started without a link.
                if (state.imageLink.isNullOrEmpty()) {
                    Text(
                        text = state.userShortName,
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.Center),
                        color = colorResource(R.color.white),
                        fontSize = dimensionResource(R.dimen.text_size_24sp).value.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                    )
                } else {
                    // Coil loads the link asynchronously, and the image is clipped to a circle
                    // here as well as by the enclosing Box.
                    AsyncImage(
                        model = state.imageLink,
                        modifier = Modifier
                            .wrapContentSize(Alignment.Center)
                            .clip(CircleShape),
                        contentDescription = "",
                    )
                }
                // The Box draws later children on top, so this caption covers the lower edge of
                // both the initials and the photo.
                Text(
                    text = stringResource(R.string.change).uppercase(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .background(colorResource(R.color.gray_2)),
                    color = colorResource(R.color.color_text),
                    fontSize = dimensionResource(R.dimen.text_size_10sp).value.sp,
                    textAlign = TextAlign.Center
                )
            }
            // The 12dp vertical padding sits inside the row's own 16dp padding, which sets how far
            // the name and email sit from the row's top edge.
            Column(
                modifier = Modifier.padding(
                    vertical = dimensionResource(R.dimen.margin_12dp)
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Only the name Text below uses this family; the email keeps the default font.
                val typefaceFontFamilyRussian = FontFamily(Font(R.font.google_sans_medium))
                Text(
                    text = state.userName,
                    modifier = Modifier
                        .padding(start = dimensionResource(R.dimen.margin_16dp)),
                    color = colorResource(R.color.color_text),
                    fontSize = dimensionResource(R.dimen.text_size_16sp).value.sp,
                    fontFamily = typefaceFontFamilyRussian,
                    textAlign = TextAlign.Start
                )
                // A null email is shown as empty text. The Text is still laid out, so its 4dp top
                // padding is kept.
                Text(
                    text = state.userEmail ?: "",
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(R.dimen.margin_16dp),
                            top = dimensionResource(R.dimen.margin_4dp)
                        ),
                    color = colorResource(R.color.color_text),
                    fontSize = dimensionResource(R.dimen.text_size_12sp).value.sp,
                    textAlign = TextAlign.Start
                )
            }
            // The weighted spacer takes all width left over in the row, which pushes the arrow to
            // the end edge whatever the lengths of the name and email.
            Spacer(modifier = Modifier.weight(1f))
            // This alignment only places the painter inside the image's own bounds. The arrow's
            // position in the row comes from the spacer above.
            Image(
                painter = painterResource(R.drawable.ic_small_arrow_right),
                contentDescription = "",
                alignment = Alignment.CenterEnd
            )
        }
        // The line's thickness comes from the height modifier set from a dimension resource.
        Divider(
            modifier = Modifier
                .height(dimensionResource(R.dimen.line_separator_07dp)),
            color = colorResource(R.color.separator)
        )
        // The Box fills the width, so the whole line is tappable and calls onChangePasswordClick,
        // not just the text.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    indication = ripple(bounded = true, color = colorResource(R.color.gray_2)),
                    interactionSource = remember { MutableInteractionSource() }
                ) { state.onChangePasswordClick() },
            contentAlignment = Alignment.TopStart
        ) {
            // The text's 48dp height decides the height of the whole row, because the Box wraps
            // its content.
            Text(
                text = stringResource(R.string.change_password),
                modifier = Modifier
                    .height(dimensionResource(R.dimen.button_height_48dp))
                    .wrapContentSize(Alignment.Center)
                    .align(Alignment.CenterStart)
                    .padding(horizontal = dimensionResource(R.dimen.margin_16dp)),
                color = colorResource(R.color.color_text),
                fontSize = dimensionResource(R.dimen.text_size_16sp).value.sp
            )
            // This arrow is aligned to the Box's end, with 16dp end padding so it lines up with
            // the padded content of the rows above.
            Image(
                painter = painterResource(R.drawable.ic_small_arrow_right),
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = dimensionResource(R.dimen.margin_16dp)),
                contentDescription = ""
            )
        }
        Divider(
            modifier = Modifier
                .height(dimensionResource(R.dimen.line_separator_07dp)),
            color = colorResource(R.color.separator)
        )
        // This row is built like the change-password row above, but it calls onDeleteProfileClick,
        // shows its text in red and has no arrow.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    indication = ripple(bounded = true, color = colorResource(R.color.gray_2)),
                    interactionSource = remember { MutableInteractionSource() }
                ) { state.onDeleteProfileClick() },
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = stringResource(R.string.remove_profile),
                modifier = Modifier
                    .height(dimensionResource(R.dimen.button_height_48dp))
                    .wrapContentSize(Alignment.Center)
                    .align(Alignment.CenterStart)
                    .padding(horizontal = dimensionResource(R.dimen.margin_16dp)),
                color = colorResource(R.color.red),
                fontSize = dimensionResource(R.dimen.text_size_16sp).value.sp
            )
        }
    }
}

@Preview
@Composable
fun ProfileCardPreview() {
    // The link is null, so the preview shows the initials branch of the avatar. Every callback
    // does nothing.
    val state = ProfileCardState(
        onProfileClick = { },
        onProfileIconClick = { },
        onChangePasswordClick = { },
        onDeleteProfileClick = { },
        phone = "+7 (999) 999-99-99",
        imageLink = null,
        userName = "Иванова Мария",
        userEmail = "user@mail.example",
        userShortName = "ИМ"
    )
    ProfileCard(state = state)
}
