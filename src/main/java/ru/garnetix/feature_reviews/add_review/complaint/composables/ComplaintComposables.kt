/*
 * Renders a scrollable complaint form for one company: a heading, a card with the company's icon,
 * name and address, a card listing the kinds of complaint accepted, an email field, a complaint
 * text field capped at 400 characters with a remaining-characters line, and a send button.
 * Everything shown comes from a ComplaintState passed in, except the two editable fields. Those
 * fields keep their own local copies, seeded from that state. Each edit updates the local copy
 * first and is then forwarded through the optional onEmailChange or onTextChange callback, while
 * the send button only calls onSaveClick.
 */
package ru.garnetix.feature_reviews.add_review.complaint.composables

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import coil.compose.AsyncImage
import coil.request.ImageRequest
import ru.garnetix.common.base.cutHtmlSymbols
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.common.compose.textSizeResource
import ru.garnetix.feature_reviews.R
import ru.garnetix.feature_reviews.add_review.common.rememberSavableWithVolatileInitialValue
import ru.garnetix.feature_reviews.add_review.complaint.mvi.ComplaintState

/**
 * The caller owns the ComplaintState and decides what to do with the forwarded edits and the save
 * click. All three callbacks default to null and are invoked with safe calls, so the form can be
 * shown with no handlers at all, as the preview does. Typing still changes the on-screen fields in
 * that case, but nothing leaves this composable.
 */
@Composable
fun Complaint(
    state: ComplaintState,
    onTextChange: ((String) -> Unit)? = null,
    onEmailChange: ((String) -> Unit)? = null,
    onSaveClick: (() -> Unit)? = null
) {
    // A single scroll state for the whole column, so the heading, cards, fields and send button
    // scroll together as one page rather than each card scrolling on its own.
    val scrollState = rememberScrollState()
    // Local, savable copy of the complaint text that the text field reads and writes. It starts
    // from state.userText; how it reacts when the state value changes later is decided by
    // rememberSavableWithVolatileInitialValue, not here.
    var userText by rememberSavableWithVolatileInitialValue(initialValue = state.userText)
    // Same pattern for the email field: the field shows this local value, and edits are written
    // here before being forwarded.
    var email by rememberSavableWithVolatileInitialValue(initialValue = state.email)

    // The keyboard and navigation-bar insets are applied to the scrolling content. This lets the
    // lower fields and the send button be scrolled above the keyboard or the system bar instead of
    // staying under them.
    val modifier = Modifier
        .verticalScroll(scrollState)
        .wrapContentHeight()
        .imePadding()
        .navigationBarsPadding()

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Screen heading, centered across the full width with only top padding.
        Text(
            text = stringResource(id = R.string.complaint),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dimensionResource(id = R.dimen.margin_16dp)),
            color = colorResource(id = R.color.color_text),
            fontSize = textSizeResource(id = R.dimen.text_size_18sp),
            fontWeight = FontWeight.Bold,
            fontFamily = googleSansFamily,
            textAlign = TextAlign.Center
        )
        // Company summary card with zero elevation both at rest and when pressed, so it reads as a
        // flat panel; its colors and 16dp outer margin match the other flat cards on the screen.
        Card(
            modifier =
            Modifier
                .padding(dimensionResource(id = R.dimen.margin_16dp))
                .fillMaxWidth()
                .wrapContentHeight(),
            shape = RoundedCornerShape(dimensionResource(id = R.dimen.card_corner_radius_12dp)),
            colors = CardDefaults.cardColors(
                containerColor = colorResource(id = R.color.white_or_black),
                contentColor = colorResource(id = R.color.white_or_black)
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 0.dp,
                pressedElevation = 0.dp
            )
        ) {
            Column(
                modifier = Modifier.padding(dimensionResource(id = R.dimen.margin_16dp)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Company logo loaded from state.companyIcon through Coil. Clipping comes before
                // the size modifiers, and width and height use the same dimension, so the image is
                // a square with rounded corners, centered in the column. A null content
                // description marks it as decorative for accessibility services.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current).data(state.companyIcon)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier
                        .clip(
                            RoundedCornerShape(dimensionResource(id = R.dimen.card_corner_radius_12dp))
                        )
                        .width(dimensionResource(id = R.dimen.toolbar_height_72dp))
                        .height(dimensionResource(id = R.dimen.toolbar_height_72dp))
                        .align(Alignment.CenterHorizontally)
                )
                // A null company name shows as an empty line rather than the text null. A non-null
                // name is passed through cutHtmlSymbols first, while the address below is shown as
                // given.
                Text(
                    text = state.companyName?.cutHtmlSymbols() ?: "",
                    modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(top = dimensionResource(id = R.dimen.margin_16dp)),
                    color = colorResource(id = R.color.color_text),
                    fontSize = textSizeResource(id = R.dimen.text_size_16sp),
                    fontWeight = FontWeight.Bold,
                    fontFamily = googleSansFamily,
                    textAlign = TextAlign.Center
                )
                // Address in a smaller gray style directly under the name, with no extra top
                // padding; a null address also becomes an empty string.
                Text(
                    text = state.companyAddress ?: "",
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(id = R.color.gray_2),
                    fontSize = textSizeResource(id = R.dimen.text_size_14sp),
                    fontFamily = googleSansFamily,
                    textAlign = TextAlign.Center
                )
            }
        }
        // Card that lists the kinds of complaint; its children go straight into the card's own
        // column layout, one under another.
        Card(
            modifier =
            Modifier
                .padding(dimensionResource(id = R.dimen.margin_16dp))
                .fillMaxWidth()
                .wrapContentHeight(),
            shape = RoundedCornerShape(dimensionResource(id = R.dimen.card_corner_radius_12dp)),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 0.dp,
                pressedElevation = 0.dp
            ),
            colors = CardDefaults.cardColors(
                containerColor = colorResource(id = R.color.white_or_black),
                contentColor = colorResource(id = R.color.white_or_black)
            )
        ) {
            // Section label in upper case; Kotlin's uppercase() uses invariant rules, not the
            // device locale. It gets 16dp on the left, right and top, matching the card's inner
            // margin used elsewhere.
            Text(
                text = stringResource(id = R.string.complains_titles).uppercase(),
                modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        end = dimensionResource(id = R.dimen.margin_16dp),
                        start = dimensionResource(id = R.dimen.margin_16dp)
                    )
                    .padding(top = dimensionResource(id = R.dimen.margin_16dp)),
                color = colorResource(id = R.color.gray_2),
                fontSize = textSizeResource(id = R.dimen.text_size_12sp),
                fontFamily = googleSansFamily
            )
            // Every reason row below uses this same style: a bullet prefix, 4dp padding on each
            // side, then another 4dp on the start side. The text therefore begins 8dp from the
            // card edge, and neighbouring rows sit 8dp apart.
            Text(
                text = "• " + stringResource(id = R.string.complains_misleading_ads),
                modifier =
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(dimensionResource(id = R.dimen.margin_4dp))
                    .padding(start = dimensionResource(id = R.dimen.margin_4dp)),
                color = colorResource(id = R.color.black_or_white),
                fontSize = textSizeResource(id = R.dimen.text_size_14sp),
                fontFamily = googleSansFamily
            )
            Text(
                text = "• " + stringResource(id = R.string.complains_curse_insult),
                modifier =
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(dimensionResource(id = R.dimen.margin_4dp))
                    .padding(start = dimensionResource(id = R.dimen.margin_4dp)),
                color = colorResource(id = R.color.black_or_white),
                fontSize = textSizeResource(id = R.dimen.text_size_14sp),
                fontFamily = googleSansFamily
            )
            Text(
                text = "• " + stringResource(id = R.string.complains_spam),
                modifier =
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(dimensionResource(id = R.dimen.margin_4dp))
                    .padding(start = dimensionResource(id = R.dimen.margin_4dp)),
                color = colorResource(id = R.color.black_or_white),
                fontSize = textSizeResource(id = R.dimen.text_size_14sp),
                fontFamily = googleSansFamily
            )
            Text(
                text = "• " + stringResource(id = R.string.complains_discriminatory),
                modifier =
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(dimensionResource(id = R.dimen.margin_4dp))
                    .padding(start = dimensionResource(id = R.dimen.margin_4dp)),
                color = colorResource(id = R.color.black_or_white),
                fontSize = textSizeResource(id = R.dimen.text_size_14sp),
                fontFamily = googleSansFamily
            )
            Text(
                text = "• " + stringResource(id = R.string.complains_harassment),
                modifier =
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(dimensionResource(id = R.dimen.margin_4dp))
                    .padding(start = dimensionResource(id = R.dimen.margin_4dp)),
                color = colorResource(id = R.color.black_or_white),
                fontSize = textSizeResource(id = R.dimen.text_size_14sp),
                fontFamily = googleSansFamily
            )
            Text(
                text = "• " + stringResource(id = R.string.complains_update_links),
                modifier =
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(dimensionResource(id = R.dimen.margin_4dp))
                    .padding(start = dimensionResource(id = R.dimen.margin_4dp)),
                color = colorResource(id = R.color.black_or_white),
                fontSize = textSizeResource(id = R.dimen.text_size_14sp),
                fontFamily = googleSansFamily
            )
            // Closing note of the card: 16dp on start, end and bottom, but only 4dp on top,
            // because the last bullet row already adds its own 4dp of bottom padding.
            Text(
                text = stringResource(id = R.string.complains_info),
                modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start = dimensionResource(id = R.dimen.margin_16dp),
                        bottom = dimensionResource(id = R.dimen.margin_16dp),
                        end = dimensionResource(id = R.dimen.margin_16dp)
                    )
                    .padding(top = dimensionResource(id = R.dimen.margin_4dp)),
                color = colorResource(id = R.color.gray_2),
                fontSize = textSizeResource(id = R.dimen.text_size_12sp),
                fontFamily = googleSansFamily
            )
        }
        // Label for the email field; its 24dp start inset is wider than the field's 16dp
        // horizontal margin.
        Text(
            text = stringResource(id = R.string.input_email).uppercase(),
            modifier =
            Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(id = R.dimen.margin_24dp),
                    bottom = dimensionResource(id = R.dimen.margin_4dp)
                ),
            color = colorResource(id = R.color.gray_2),
            fontSize = textSizeResource(id = R.dimen.text_size_12sp),
            fontFamily = googleSansFamily
        )
        // Email input with no format check here: every change, including an empty string, is
        // stored locally and forwarded as is.
        TextField(
            modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(id = R.dimen.margin_16dp)),
            value = email,
            textStyle =
            TextStyle(
                color = colorResource(id = R.color.color_text),
                fontSize = textSizeResource(id = R.dimen.text_size_16sp),
                fontFamily = googleSansFamily
            ),
            colors = TextFieldDefaults.colors(
                focusedContainerColor = colorResource(id = R.color.white_or_black),
                unfocusedContainerColor = colorResource(id = R.color.white_or_black),
                cursorColor = colorResource(id = R.color.colorAccent),
                focusedIndicatorColor = colorResource(id = R.color.gray_7),
                unfocusedIndicatorColor = colorResource(id = R.color.gray_7)
            ),
            shape =
            RoundedCornerShape(dimensionResource(id = R.dimen.card_corner_radius_12dp)),
            placeholder = {
                Text(
                    text = stringResource(id = R.string.eg_mail_com),
                    color = colorResource(id = R.color.gray_2)
                )
            },
            onValueChange = {
                email = it
                onEmailChange?.invoke(email)
            }
        )
        // Outer card around the complaint text field, giving it the same 16dp margin and flat
        // style as the earlier cards; the inner card repeats the shape and colors with no margin
        // of its own.
        Card(
            modifier =
            Modifier
                .padding(dimensionResource(id = R.dimen.margin_16dp))
                .fillMaxWidth()
                .wrapContentHeight(),
            shape = RoundedCornerShape(dimensionResource(id = R.dimen.card_corner_radius_12dp)),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 0.dp,
                pressedElevation = 0.dp
            ),
            colors = CardDefaults.cardColors(
                containerColor = colorResource(id = R.color.white_or_black),
                contentColor = colorResource(id = R.color.white_or_black)
            )
        ) {
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                shape = RoundedCornerShape(dimensionResource(id = R.dimen.card_corner_radius_12dp)),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 0.dp,
                    pressedElevation = 0.dp
                ),
                colors = CardDefaults.cardColors(
                    containerColor = colorResource(id = R.color.white_or_black),
                    contentColor = colorResource(id = R.color.white_or_black)
                )
            ) {
                Column {
                    // Complaint text input. minLines = 3 keeps it three lines tall even when
                    // empty, and it grows as text is added, since no maxLines is set.
                    TextField(
                        modifier = Modifier
                            .fillMaxWidth(),
                        value = userText,
                        textStyle =
                        TextStyle(
                            color = colorResource(id = R.color.color_text),
                            fontSize = textSizeResource(id = R.dimen.text_size_16sp),
                            fontFamily = googleSansFamily
                        ),
                        colors = TextFieldDefaults.colors(
                            focusedContainerColor = colorResource(id = R.color.white_or_black),
                            unfocusedContainerColor = colorResource(id = R.color.white_or_black),
                            cursorColor = colorResource(id = R.color.colorAccent),
                            focusedIndicatorColor = colorResource(id = R.color.gray_7),
                            unfocusedIndicatorColor = colorResource(id = R.color.gray_7)
                        ),
                        placeholder = {
                            Text(
                                text = stringResource(id = R.string.with_complains),
                                color = colorResource(id = R.color.gray_2),
                                fontWeight = FontWeight.Medium
                            )
                        },
                        minLines = 3,
                        onValueChange = {
                            // Complaint text is limited to 400 characters
                            if (it.length <= 400) {
                                // An edit is accepted only if the whole new value fits in 400
                                // characters. A longer value is dropped entirely, not truncated,
                                // so the field keeps its previous text. For example, with 398
                                // characters typed, pasting 5 more gives 403 and is ignored,
                                // leaving 398; typing 2 more gives exactly 400 and is kept.
                                userText = it
                                // Forwarded only for accepted edits and only after the local copy
                                // is updated, so the caller never receives a value over the limit
                                // from this field.
                                onTextChange?.invoke(userText)
                            }
                        }
                    )
                }
            }
        }
        // Remaining-characters line computed from state.userText, not from the local userText. It
        // therefore changes only when the caller passes back a new state after onTextChange. For
        // example, a state text of 12 characters shows 388.
        Text(
            text =
            stringResource(id = R.string.remain_symbols, (400 - state.userText.length)),
            modifier =
            Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(id = R.dimen.margin_16dp),
                    bottom = dimensionResource(id = R.dimen.margin_16dp)
                ),
            color = colorResource(id = R.color.gray_2),
            fontSize = textSizeResource(id = R.dimen.text_size_12sp),
            fontFamily = googleSansFamily
        )
        // Bottom panel for the send button: only the top corners are rounded and it has a 2dp
        // elevation. Unlike the flat cards above, it casts a shadow and reads as a separate bar at
        // the end of the scrolling content.
        Card(
            shape = RoundedCornerShape(
                topStart = dimensionResource(id = R.dimen.margin_16dp),
                topEnd = dimensionResource(id = R.dimen.margin_16dp),
                bottomEnd = 0.dp,
                bottomStart = 0.dp
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 2.dp,
                pressedElevation = 2.dp
            ),
            colors = CardDefaults.cardColors(
                containerColor = colorResource(id = R.color.white_or_black),
                contentColor = colorResource(id = R.color.white_or_black)
            )
        ) {
            Column {
                // The button is always enabled and checks neither the email nor the complaint
                // text; any check before sending is left to the onSaveClick handler.
                Button(
                    modifier = Modifier
                        .padding(dimensionResource(id = R.dimen.margin_16dp))
                        .fillMaxWidth(),
                    onClick = {
                        onSaveClick?.invoke()
                    },
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen.card_corner_radius_12dp)),
                    colors = ButtonDefaults.buttonColors(containerColor = colorResource(id = R.color.blue))
                ) {
                    Text(
                        text = stringResource(id = R.string.send_complaint),
                        color = colorResource(id = R.color.white_or_black),
                        fontSize = textSizeResource(id = R.dimen.text_size_14sp),
                        fontFamily = googleSansFamily
                    )
                }
            }
        }
    }
}

/**
 * Design-time preview built from a fixed sample state. No callbacks are passed, so edits in an
 * interactive preview change only the local fields. The counter stays at 400 because the sample
 * userText is empty and is never updated.
 */
@Preview
@Composable
fun ComplaintPreview() {
    Complaint(
        state = ComplaintState(
            companyName = "Sample Salon",
            companyIcon = "https://images.example/company/sample",
            companyAddress = "Sample City, 1 Example Street",
            email = "user@mail.example",
            userText = ""
        )
    )
}
