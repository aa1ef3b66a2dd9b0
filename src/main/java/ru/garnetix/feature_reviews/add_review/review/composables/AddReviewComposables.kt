/*
 * Renders the add-review screen from an AddReviewState and sends every user action out through
 * callbacks; it never changes the state itself. AddReview stacks three parts in one column: a
 * fixed header with a close icon, a scrollable middle section, and a submit button pinned at the
 * bottom. The middle section holds the visit card with rating, the review text field with its
 * counter, the photo row, the anonymity switch and the legal notes. ImagesList draws the photo
 * row. Display data comes only from the state, and each rating, text, photo, anonymity, submit and
 * close event goes back to the caller, except the review text, which is also kept locally while
 * typing.
 */
package ru.garnetix.feature_reviews.add_review.review.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import java.util.ArrayList
import ru.garnetix.common.base.cutHtmlSymbols
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.common.compose.rippleClickable
import ru.garnetix.common.compose.RatingBarCard
import ru.garnetix.common.compose.textSizeResource
import ru.garnetix.feature_reviews.R
import ru.garnetix.feature_reviews.add_review.common.ImageUi
import ru.garnetix.feature_reviews.add_review.common.rememberSavableWithVolatileInitialValue
import ru.garnetix.feature_reviews.add_review.review.mvi.AddReviewState

/**
 * Every callback except openInfo is nullable and defaults to null, and each call site uses
 * ?.invoke, so a control whose callback is null does nothing. openInfo is required because it is
 * handed straight to rippleClickable.
 */
@Composable
fun AddReview(
    state: AddReviewState,
    onRangeChange: ((Int) -> Unit)? = null,
    onTextChange: ((String) -> Unit)? = null,
    onAddPhoto: (() -> Unit)? = null,
    onPhotoClick: ((ImageUi) -> Unit)? = null,
    onSubmit: (() -> Unit)? = null,
    onClose: (() -> Unit)? = null,
    onAnonymousChange: ((Boolean) -> Unit)? = null,
    openInfo: () -> Unit,
) {
    // Remembered so the middle column keeps its scroll position across recompositions; only that
    // column uses it.
    val scrollState = rememberScrollState()
    // Local copy of the review text, seeded from state.userText, so each keystroke shows at once
    // without waiting for a new state; onTextChange then reports the accepted value outward.
    var text by rememberSavableWithVolatileInitialValue(state.userText)
    // Read here because the pointerInput lambda below runs outside composition, where a
    // CompositionLocal cannot be read.
    val manager = LocalFocusManager.current

    // SpaceBetween with three children puts the header at the top and the submit card at the
    // bottom. navigationBarsPadding and imePadding keep the button above the system bar and the
    // keyboard.
    Column(
        Modifier
            .fillMaxHeight()
            .navigationBarsPadding()
            .imePadding()
            .pointerInput(Unit) {
                // A tap that no child handles clears focus, which ends text editing and dismisses
                // the keyboard. The Unit key means the detector is not restarted on recomposition.
                detectTapGestures(
                    onTap = { manager.clearFocus() },
                )
            },
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        // The title spans the full width and is centered, and the close icon is drawn over it at
        // the top end.
        Box(modifier = Modifier.padding(dimensionResource(R.dimen.margin_16dp))) {
            Text(
                text = stringResource(id = R.string.rate_visit),
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center),
                color = colorResource(id = R.color.color_text),
                fontSize = textSizeResource(id = R.dimen.text_size_18sp),
                fontWeight = FontWeight.Bold,
                fontFamily = googleSansFamily,
                textAlign = TextAlign.Center
            )

            // background comes before size and padding, so the circle fills the whole 30dp. The
            // 8dp padding leaves 30 - 2 × 8 = 14dp for the glyph.
            Icon(
                painter = painterResource(id = R.drawable.ic_close),
                contentDescription = "",
                modifier = Modifier
                    .background(colorResource(id = R.color.gray_6), CircleShape)
                    .align(Alignment.TopEnd)
                    .size(30.dp)
                    .padding(8.dp)
                    .clickable { onClose?.invoke() },
                tint = colorResource(id = R.color.gray_2)
            )
        }
        // weight(1f, false) lets this column take at most the leftover height without forcing it
        // to fill. Short content leaves room for SpaceBetween to push the button down, and long
        // content scrolls here while the header and button stay visible.
        Column(
            Modifier
                .verticalScroll(scrollState)
                .weight(1f, false),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Visit card showing the company, date, employee, services and the rating control.
            Card(
                modifier = Modifier
                    .padding(horizontal = dimensionResource(R.dimen.margin_16dp))
                    .fillMaxWidth()
                    .wrapContentHeight(),
                shape = RoundedCornerShape(dimensionResource(R.dimen.card_corner_radius_12dp)),
                colors = CardDefaults.cardColors(
                    containerColor = colorResource(id = R.color.color_card),
                    contentColor = colorResource(id = R.color.color_card)
                ),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 0.dp,
                    pressedElevation = 0.dp
                )
            ) {
                Column(
                    modifier = Modifier
                        .padding(dimensionResource(R.dimen.margin_16dp)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // Coil loads companyIcon asynchronously. clip comes before width and height,
                    // so the 72dp square gets the 12dp rounded corners.
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(state.companyIcon)
                            .build(),
                        contentDescription = null,
                        modifier = Modifier
                            .clip(RoundedCornerShape(dimensionResource(R.dimen.card_corner_radius_12dp)))
                            .width(dimensionResource(R.dimen.toolbar_height_72dp))
                            .height(dimensionResource(R.dimen.toolbar_height_72dp))
                            .align(Alignment.CenterHorizontally)
                    )

                    // A null company name shows as empty text; otherwise cutHtmlSymbols is applied
                    // before display.
                    Text(
                        text = state.companyName?.cutHtmlSymbols() ?: "",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = dimensionResource(R.dimen.margin_16dp)),
                        color = colorResource(id = R.color.color_text),
                        fontSize = textSizeResource(id = R.dimen.text_size_16sp),
                        fontWeight = FontWeight.Bold,
                        fontFamily = googleSansFamily,
                        textAlign = TextAlign.Center,
                    )

                    // The date line is whatever the state's getFormattedDate returns.
                    Text(
                        text = state.getFormattedDate(),
                        modifier = Modifier
                            .fillMaxWidth(),
                        color = colorResource(id = R.color.gray_2),
                        fontSize = textSizeResource(id = R.dimen.text_size_14sp),
                        fontFamily = googleSansFamily,
                        textAlign = TextAlign.Center,
                    )

                    Row(
                        modifier = Modifier
                            .wrapContentHeight()
                            .fillMaxWidth()
                            .padding(top = dimensionResource(R.dimen.margin_16dp)),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Employee avatar, clipped to a 40dp circle and centered vertically
                        // against the name column.
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current)
                                .data(state.employeeIcon)
                                .build(),
                            contentDescription = null,
                            modifier = Modifier
                                .clip(CircleShape)
                                .width(40.dp)
                                .height(40.dp)
                                .align(Alignment.CenterVertically)
                        )
                        Column(
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .padding(start = dimensionResource(R.dimen.margin_16dp))
                                .wrapContentHeight()
                                .wrapContentHeight(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = state.employeeName?.cutHtmlSymbols() ?: "",
                                modifier = Modifier.fillMaxWidth(),
                                color = colorResource(id = R.color.color_text),
                                fontSize = textSizeResource(id = R.dimen.text_size_16sp),
                                fontFamily = googleSansFamily,
                            )
                            // A null value shows as empty text, and a long list of services stops
                            // at two lines.
                            Text(
                                text = state.servicesNames ?: "",
                                modifier = Modifier.fillMaxWidth(),
                                color = colorResource(id = R.color.gray_2),
                                fontSize = textSizeResource(id = R.dimen.text_size_14sp),
                                fontFamily = googleSansFamily,
                                maxLines = 2
                            )
                        }
                    }
                    // Receives the current rating, its label text, a color resource and
                    // onRangeChange. Rating changes leave this screen only through that callback.
                    RatingBarCard(
                        state.rating,
                        state.ratingText,
                        R.color.gray_07_or_gray_06,
                        onRangeChange
                    )
                }
            }

            // Card holding the review text field.
            Card(
                modifier = Modifier
                    .padding(dimensionResource(R.dimen.margin_16dp))
                    .fillMaxWidth()
                    .wrapContentHeight(),
                shape = RoundedCornerShape(dimensionResource(R.dimen.card_corner_radius_12dp)),
                colors = CardDefaults.cardColors(
                    containerColor = colorResource(id = R.color.color_card),
                    contentColor = colorResource(id = R.color.color_card)
                ),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 0.dp,
                    pressedElevation = 0.dp
                )
            ) {
                Column {
                    // Bound to the local text, not directly to state.userText, so input shows
                    // before the caller updates the state.
                    TextField(
                        value = text,
                        onValueChange = {
                            // Review text is limited to 400 characters
                            if (it.length <= 400) {
                                text = it
                                // Called after the local assignment, so the caller gets exactly
                                // the value now shown.
                                onTextChange?.invoke(text)
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth(),
                        textStyle = TextStyle(
                            color = colorResource(id = R.color.color_text),
                            fontSize = textSizeResource(id = R.dimen.text_size_16sp),
                            fontFamily = googleSansFamily,
                        ),
                        placeholder = { ReviewHintText(state)() },
                        minLines = 3,
                        colors = TextFieldDefaults.colors(
                            focusedContainerColor = colorResource(id = R.color.color_card),
                            unfocusedContainerColor = colorResource(id = R.color.color_card),
                            cursorColor = colorResource(id = R.color.colorAccent),
                            focusedIndicatorColor = colorResource(id = R.color.color_card),
                            unfocusedIndicatorColor = colorResource(id = R.color.color_card)
                        )
                    )
                }
            }
            // Remaining count is 400 minus the length of state.userText, so it follows the text as
            // stored in the state. With 120 stored characters it shows 280.
            Text(
                text = stringResource(id = R.string.remain_symbols, (400 - state.userText.length)),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = dimensionResource(R.dimen.margin_16dp)),
                color = colorResource(id = R.color.gray_2),
                fontSize = textSizeResource(id = R.dimen.text_size_12sp),
                fontFamily = googleSansFamily
            )

            // Photo row. The add and photo-click events go straight through to the caller's
            // callbacks.
            ImagesList(
                gallery = state.images,
                modifier = Modifier.padding(dimensionResource(R.dimen.margin_16dp)),
                onAddPhoto = onAddPhoto,
                onPhotoClick = onPhotoClick
            )

            // Hint line under the photo row; its bottom padding separates it from the anonymity
            // card.
            Text(
                text = stringResource(id = R.string.review_hint_photo),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = dimensionResource(R.dimen.margin_16dp),
                        bottom = dimensionResource(R.dimen.margin_16dp)
                    ),
                color = colorResource(id = R.color.gray_2),
                fontSize = textSizeResource(id = R.dimen.text_size_12sp),
                fontFamily = googleSansFamily
            )

            // AnonymousSwitchRow is built from the state and invoked immediately. Each toggle
            // value is forwarded to onAnonymousChange.
            Card(
                modifier = Modifier
                    .padding(horizontal = dimensionResource(R.dimen.margin_16dp))
                    .fillMaxWidth(),
                colors = CardDefaults.cardColors(
                    containerColor = colorResource(id = R.color.white_or_gray_06)
                )
            ) {
                AnonymousSwitchRow(state) { onAnonymousChange?.invoke(it) }()
            }

            // Explanatory notes under the switch; the tighter top padding keeps the note visually
            // tied to the card above.
            Text(
                text = stringResource(id = R.string.anon_review_info),
                modifier = Modifier
                    .padding(
                        start = dimensionResource(R.dimen.margin_16dp),
                        end = dimensionResource(R.dimen.margin_16dp),
                        top = dimensionResource(R.dimen.margin_4dp),
                        bottom = dimensionResource(R.dimen.margin_8dp)
                    )
                    .fillMaxWidth(),
                color = colorResource(id = R.color.gray_2),
                fontSize = textSizeResource(id = R.dimen.text_size_12sp),
                fontFamily = googleSansFamily
            )
            Text(
                text = stringResource(id = R.string.by_clicking_submit),
                modifier = Modifier
                    .padding(
                        start = dimensionResource(R.dimen.margin_16dp),
                        end = dimensionResource(R.dimen.margin_16dp),
                        top = dimensionResource(R.dimen.margin_12dp)
                    )
                    .fillMaxWidth(),
                color = colorResource(id = R.color.gray_2),
                fontSize = textSizeResource(id = R.dimen.text_size_12sp),
                fontFamily = googleSansFamily,
                textAlign = TextAlign.Center
            )

            // The only tappable text on the screen. rippleClickable sits before fillMaxWidth, so
            // the tap area covers the full padded width.
            Text(
                text = stringResource(id = R.string.rules_for_publishing_reviews),
                modifier = Modifier
                    .padding(
                        start = dimensionResource(R.dimen.margin_16dp),
                        end = dimensionResource(R.dimen.margin_16dp),
                        bottom = dimensionResource(R.dimen.margin_16dp)
                    )
                    .rippleClickable(onClick = openInfo)
                    .fillMaxWidth(),
                color = colorResource(id = R.color.blue),
                fontSize = textSizeResource(id = R.dimen.text_size_12sp),
                fontFamily = googleSansFamily,
                textAlign = TextAlign.Center
            )
        }
        // Bottom sheet-style card: only the top corners are rounded and it has a 2dp elevation. It
        // sits outside the scrolling column, so the submit button is always on screen.
        Card(
            shape = RoundedCornerShape(
                topStart = dimensionResource(R.dimen.margin_16dp),
                topEnd = dimensionResource(R.dimen.margin_16dp),
                bottomEnd = 0.dp,
                bottomStart = 0.dp
            ), colors = CardDefaults.cardColors(
                containerColor = colorResource(id = R.color.color_card),
                contentColor = colorResource(id = R.color.color_card)
            ), elevation = CardDefaults.cardElevation(
                defaultElevation = 2.dp,
                pressedElevation = 2.dp
            )
        ) {
            // SaveButton is built with the submit lambda and invoked in place; a null onSubmit
            // makes the press do nothing.
            SaveButton { onSubmit?.invoke() }()
        }

    }

}

/**
 * Draws a horizontal lazy row on a rounded card background in this order: a leading spacer, the
 * add tile while fewer than 10 images exist, one tile per image, then a trailing spacer when there
 * is at least one image. gallery is a plain ArrayList, which Compose does not observe, so the row
 * shows changes only when the caller recomposes it with new data. All callbacks are nullable and
 * are called with ?.invoke.
 */
@Composable
fun ImagesList(
    gallery: ArrayList<ImageUi>,
    modifier: Modifier = Modifier,
    onAddPhoto: (() -> Unit)? = null,
    onPhotoClick: ((ImageUi) -> Unit)? = null,
    onPhotoRemove: ((ImageUi) -> Unit)? = null
) {
    // The modifier passed by the caller goes first, so the caller's outer padding sits outside the
    // colored background.
    Box(
        modifier = modifier
            .background(
                color = colorResource(id = R.color.color_card),
                shape = RoundedCornerShape(dimensionResource(R.dimen.card_corner_radius_12dp))
            )
    ) {
        LazyRow(
            modifier = Modifier
                .padding(
                    top = dimensionResource(R.dimen.margin_12dp),
                    bottom = dimensionResource(R.dimen.margin_12dp)
                )
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.margin_12dp))
        ) {
            // Horizontal padding of 4dp on an empty Spacer gives it 8dp of width. Adding the 12dp
            // spacedBy gap, the first tile starts 20dp from the row's edge.
            item {
                Spacer(modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.margin_4dp)))
            }
            // The add button is shown until 10 photos are attached
            if (gallery.size < 10)
                // With 9 images the row is spacer, add tile, 9 image tiles, spacer. At 10 images
                // the add tile is gone and only the images and spacers remain.
                item {
                    // The add tile is created with a lambda that forwards to onAddPhoto and is
                    // then invoked inside its own receiver scope.
                    with(AddGalleryItemContent { onAddPhoto?.invoke() }) { invoke() }
                }

            if (gallery.isNotEmpty()) {
                // One entry per index. Each tile gets the whole gallery list, the index, and
                // lambdas that forward click and remove events to the nullable callbacks.
                items(gallery.size) {
                    with(GalleryImageItem(gallery, { onPhotoClick?.invoke(it) }, { onPhotoRemove?.invoke(it) })) { invoke(it) }

                }
                // Added only when images exist, so an empty gallery shows just the leading spacer
                // and the add tile.
                item {
                    Spacer(modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.margin_4dp)))
                }

            }
        }
    }
}

/**
 * Sample state with rating 3 and empty text, so the counter shows 400 and the text field shows its
 * placeholder. All optional callbacks stay null, which leaves the controls inert, and openInfo is
 * a no-op.
 */
@Preview
@Composable
fun AddReviewPreview() {
    AddReview(
        AddReviewState(
            employeeName = "Мария Петрова",
            servicesNames = "Маникюр с покрытием гель-лак, Стрижка женская",
            companyIcon = "https://salon.example/ru/profile/sample",
            companyName = "Студия Ромашка",
            dateTime = "2024-03-26 12:15:00",
            rating = 3,
            userText = ""
        ),
        openInfo = {}
    )
}
