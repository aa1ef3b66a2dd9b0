/*
 * Renders one review as a Material 3 card whose layout switches between a compact grid form and a
 * fuller list form according to the type string. ItemReviewList only reads from the ReviewUI and
 * never changes it. Each user action goes back to the caller through a callback, so the caller
 * handles editing, deletion, navigation and opening comments. The only local state is the overflow
 * menu's expanded flag: the more button toggles it and dismissing the menu clears it. Grid mode
 * keeps space for missing parts (an empty service line, a placeholder image, a spacer box), while
 * list mode leaves them out; only list mode shows the specialist's answer.
 */
package ru.garnetix.module.review.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.garnetix.R
import ru.garnetix.beauty.business.feature_photo_preview.models.PhotoUi
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.common.entity.Appointment
import ru.garnetix.common.entity.ReviewV2
import ru.garnetix.common.entity.retrofit.response.AddReviewsResponse
import ru.garnetix.module.review.ReviewUI

// Layout types of the review card
const val REVIEWS_TYPE_GRID = "120"
/**
 * Types are compared by string equality. Any value other than REVIEWS_TYPE_GRID takes the else
 * branches below and so renders like the list form. The answer block is the only check that needs
 * REVIEWS_TYPE_LIST exactly, so an unknown type such as "x" gets the list layout without the
 * answer.
 */
const val REVIEWS_TYPE_LIST = "130"

/**
 * Every callback receives plain data taken from the review; none of them is called during
 * composition, only from click handlers. Passing null for editReview leaves the card tappable but
 * makes the tap do nothing. openWorker may receive a null id, because the id is read through safe
 * calls.
 */
@Composable
fun ItemReviewList(
    type: String,
    review: ReviewUI,
    clickPhoto: (images: List<PhotoUi>, position: Int) -> Unit,
    editReview: (() -> Unit)?,
    onClickRepeat: (Appointment?) -> Unit,
    openWorker: (workerId: Int?) -> Unit,
    openServices: (List<AddReviewsResponse.Service>) -> Unit,
    clickDelete: (ReviewUI) -> Unit,
    clickComments: (answer: ReviewV2.Answer) -> Unit
) {
    // The flag is held with remember and not rememberSaveable. It survives recomposition but
    // resets to closed once this item leaves composition, for example when a lazy list scrolls it
    // away.
    val expanded = remember { mutableStateOf(false) }
    // The outer padding only has top and end values, so stacked cards are spaced from above and
    // from the right edge, and start and bottom stay flush.
    Card(
        onClick = {
            editReview?.invoke()
        },
        modifier = Modifier
            .padding(
                start = 0.dp,
                top = dimensionResource(R.dimen.margin_16dp),
                end = dimensionResource(R.dimen.margin_8dp),
                bottom = 0.dp
            )
            .fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = colorResource(R.color.white_or_gray_06),
            disabledContentColor = colorResource(R.color.white_or_gray_06),
        )
    ) {
        // The children below stack vertically in a fixed order: header, service, worker, text,
        // photos, answer and footer. Each of them decides on its own whether to appear for the
        // current type.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = dimensionResource(R.dimen.margin_16dp),
                    vertical = dimensionResource(R.dimen.margin_16dp)
                )
        ) {
            // The header row holds the author column on the left and the stars on the right. The
            // weighted column is measured after the stars, so a long name shrinks instead of
            // pushing the stars off the card.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight with fill = false lets the column take at most the space left after the
                // stars, without stretching to fill it.
                Column(
                    modifier = Modifier.weight(1f, fill = false),
                ) {
                    // The end padding keeps a 20dp gap between the name line and the star row.
                    Row(
                        modifier = Modifier.padding(end = dimensionResource(R.dimen.margin_20dp)),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A null or blank author name leaves out the name Text completely. The ?:
                        // "" fallback inside never takes effect, because the guard has already
                        // ruled out null.
                        if (!review.author?.name.isNullOrBlank()) {
                            // The weight on the name lets it ellipsize on one line, so the "You"
                            // badge that follows stays visible even for long names.
                            Text(
                                text = review.author?.name ?: "",
                                modifier = Modifier.weight(1f, fill = false),
                                color = colorResource(R.color.color_text),
                                fontSize = 13.sp,
                                fontFamily = googleSansFamily,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                        // mine must be non-null here, because the !! assertion throws on null. The
                        // footer reads the same field with == true instead.
                        if (review.mine!!) {
                            // A 4dp gray dot separates the author name from the "You" label.
                            Box(
                                modifier = Modifier
                                    .padding(start = 4.dp)
                                    .size(4.dp)
                                    .background(colorResource(R.color.gray_2), CircleShape)
                            )
                            Text(
                                text = stringResource(R.string.You),
                                modifier = Modifier.padding(start = 4.dp),
                                color = colorResource(R.color.green),
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = googleSansFamily
                            )
                        }
                    }
                    // The date is shown through toString with no formatting here, so its text
                    // depends entirely on the type of review.date.
                    Text(
                        text = review.date.toString(),
                        modifier = Modifier.padding(top = 4.dp),
                        color = colorResource(R.color.gray_2),
                        fontSize = 12.sp,
                        fontFamily = googleSansFamily,
                    )
                }
                // The star row always has exactly five cells, whatever the rating.
                LazyRow {
                    items(5) {
                        // "it" runs from 0 to 4, so rating 3 gives three orange stars then two
                        // gray.
                        ItemReviewStarIcon(review)(it)
                    }
                }
            }
            // The whole service row is clickable even when it shows nothing. With no appointment
            // or no services, openServices receives an empty list.
            Row(
                modifier = Modifier
                    .padding(top = dimensionResource(R.dimen.margin_16dp))
                    .clickable(
                        onClick = {
                            openServices(review.appointment?.services ?: listOf())
                        }
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only the first service's name is shown, even when the appointment has several;
                // the tap still passes the full list.
                val firstService = review.appointment?.services?.firstOrNull()?.name
                // In grid mode the Text is always composed, even with an empty string, so the card
                // keeps a service line. The arrow appears only when a non-blank name exists.
                if (type == REVIEWS_TYPE_GRID) {
                    Text(
                        text = firstService ?: "",
                        color = colorResource(R.color.gray_2),
                        fontSize = 13.sp,
                        fontFamily = googleSansFamily,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    if (!firstService.isNullOrBlank()) {
                        Icon(
                            painter = painterResource(R.drawable.ic_small_arrow_right),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(start = 2.dp)
                                .size(8.dp),
                            tint = colorResource(R.color.gray_2)
                        )
                    }
                } else {
                    // In list mode nothing is drawn for a missing or blank service, so the row
                    // takes up no height beyond its top padding.
                    if (!firstService.isNullOrBlank()) {
                        Text(
                            text = firstService ?: "",
                            color = colorResource(R.color.gray_2),
                            fontSize = 13.sp,
                            fontFamily = googleSansFamily,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        Icon(
                            painter = painterResource(R.drawable.ic_small_arrow_right),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(start = 2.dp)
                                .size(8.dp),
                            tint = colorResource(R.color.gray_2)
                        )
                    }
                }
            }
            // Employee status "1" marks a worker who can still be opened
            if (type == REVIEWS_TYPE_GRID) {
                // In grid mode the worker row always exists. With a null workerName it shows an
                // empty blue Text, so the grid cards stay aligned.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Tapping the name opens the worker only when status is "1"; any other status,
                    // or a missing employee, makes the tap do nothing.
                    Text(
                        modifier = Modifier
                            .padding(top = 2.dp)
                            .clickable(
                                onClick = {
                                    if (review.appointment?.employee?.status == "1") {
                                        openWorker(review.appointment?.employee?.id)
                                    }
                                }
                            ),
                        text = review.workerName ?: "",
                        color = colorResource(R.color.blue),
                        fontSize = 13.sp,
                        fontFamily = googleSansFamily,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // The "no longer works" mark needs a status other than "1" and a non-null
                    // employee name. A missing appointment or employee therefore shows no mark in
                    // grid mode.
                    if (review.appointment?.employee?.status != "1") {
                        if (review.appointment?.employee?.name != null) {
                            Box(
                                modifier = Modifier
                                    .padding(horizontal = 4.dp)
                                    .size(4.dp)
                                    .background(colorResource(R.color.gray_2), CircleShape)
                            )
                            Text(
                                text = stringResource(R.string.no_longer_works),
                                modifier = Modifier.padding(top = 2.dp),
                                color = colorResource(R.color.red),
                                fontSize = 13.sp,
                                fontFamily = googleSansFamily,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }
                }
            } else {
                // In list mode the worker row is left out when workerName is null or blank.
                if (!review.workerName.isNullOrBlank()) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            modifier = Modifier
                                .padding(top = 2.dp)
                                .clickable(
                                    onClick = {
                                        if (review.appointment?.employee?.status == "1") {
                                            openWorker(review.appointment?.employee?.id)
                                        }
                                    }
                                ),
                            text = review.workerName.orEmpty(),
                            color = colorResource(R.color.blue),
                            fontSize = 13.sp,
                            fontFamily = googleSansFamily,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        // Unlike grid mode, there is no employee-name check here. With appointment
                        // null and workerName "Anna", the status comparison is null != "1", so the
                        // mark is shown.
                        if (review.appointment?.employee?.status != "1") {
                            Box(
                                modifier = Modifier
                                    .padding(4.dp)
                                    .size(4.dp)
                                    .background(colorResource(R.color.gray_2), CircleShape)
                            )
                            Text(
                                text = stringResource(R.string.no_longer_works),
                                modifier = Modifier.padding(top = 2.dp),
                                color = colorResource(R.color.red),
                                fontSize = 13.sp,
                                fontFamily = googleSansFamily,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }
                }
            }
            // Grid text is fixed at 45dp and at most three lines with an ellipsis. An empty text
            // still takes those 45dp, so card heights stay uniform.
            if (type == REVIEWS_TYPE_GRID) {
                Text(
                    text = review.text ?: "",
                    modifier = Modifier
                        .padding(top = dimensionResource(R.dimen.margin_16dp))
                        .height(45.dp),
                    color = colorResource(R.color.black_or_white),
                    fontSize = 15.sp,
                    fontFamily = googleSansFamily,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3
                )
            } else {
                // List text is shown only when non-blank, and it has no maxLines, so it grows to
                // its full length.
                if (!review.text.isNullOrBlank()) {
                    Text(
                        modifier = Modifier.padding(top = dimensionResource(R.dimen.margin_16dp)),
                        text = review.text.orEmpty(),
                        color = colorResource(R.color.black_or_white),
                        fontSize = 15.sp,
                        fontFamily = googleSansFamily,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            // Only a grid card with null images gets the single 40dp placeholder. A list card with
            // null images shows no photo row at all.
            if (review.images == null && type == REVIEWS_TYPE_GRID) {
                LazyRow(modifier = Modifier.padding(top = dimensionResource(R.dimen.margin_12dp))) {
                    items(1) {
                        Image(
                            modifier = Modifier.size(40.dp),
                            painter = painterResource(R.drawable.ic_no_image),
                            contentDescription = ""
                        )
                    }
                }
            } else {
                // A non-null but empty images list still composes a LazyRow with its 12dp top
                // padding and zero items.
                if (review.images != null) {
                    LazyRow(modifier = Modifier.padding(top = dimensionResource(R.dimen.margin_12dp))) {
                        // The ?: 0 fallback is never reached here, because the enclosing check has
                        // already confirmed that images is non-null.
                        items(review.images?.size ?: 0) {
                            // The tap reports the whole image list and this item's index.
                            ItemReviewPhoto(review, clickPhoto).invoke(it)
                        }
                    }
                }
            }
            // The answer needs non-blank text and the exact list type. Grid cards never show the
            // answer, even when one exists.
            if (!review.answer?.text.isNullOrBlank()) {
                if (type == REVIEWS_TYPE_LIST) {
                    Text(
                        text = stringResource(R.string.the_specialist_answer),
                        modifier = Modifier.padding(top = 16.dp),
                        color = colorResource(R.color.gray_2),
                        fontSize = 13.sp,
                        fontFamily = googleSansFamily,
                    )
                    Text(
                        modifier = Modifier.padding(top = 8.dp),
                        text = review.answer?.text ?: "",
                        color = colorResource(R.color.black_or_white),
                        fontSize = 15.sp,
                        fontFamily = googleSansFamily,
                    )
                }
            }
            // The footer keeps the comment counter on the left and the owner and repeat actions on
            // the right, separated by SpaceBetween.
            Row(
                modifier = Modifier
                    .padding(top = 20.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon opens comments only when commentCount is not 0. In that case answer
                    // must be non-null, because the !! assertion throws otherwise.
                    Image(
                        modifier = Modifier
                            .size(18.dp)
                            .clickable(
                                onClick = {
                                    if (review.commentCount != 0) {
                                        clickComments(review.answer!!)
                                    }
                                }
                            ),
                        painter = painterResource(R.drawable.ic_icon_for_reviews),
                        contentDescription = ""
                    )
                    // The count is shown as text in every layout, including when it is 0 and the
                    // icon does nothing.
                    Text(
                        text = "${review.commentCount}",
                        modifier = Modifier.padding(start = 6.dp),
                        color = colorResource(R.color.gray_2),
                        fontFamily = googleSansFamily,
                    )
                }
                Row(
                    verticalAlignment = Alignment.Top,
                ) {
                    // The menu is placed inside this Row, so it opens near the more button. It
                    // shows only while expanded is true, and a tap outside resets it.
                    DropdownMenu(
                        modifier = Modifier.background(
                            colorResource(R.color.gray_07_or_black)
                        ),
                        expanded = expanded.value,
                        onDismissRequest = { expanded.value = false }
                    ) {
                        // ItemReviewDeleteItem receives the same state holder that controls the
                        // menu's visibility, together with the delete callback.
                        ItemReviewDeleteItem(clickDelete, review, expanded).invoke()
                    }
                    // The more button only appears on the user's own reviews, so other people's
                    // reviews cannot open the menu.
                    if (review.mine == true) {
                        // Each tap flips the flag, so a second tap on the button closes the menu
                        // it opened.
                        Card(
                            modifier = Modifier
                                .size(width = 40.dp, height = 28.dp),
                            onClick = {
                                expanded.value = !expanded.value
                            },
                            colors = CardDefaults.cardColors(
                                containerColor = colorResource(R.color.gray_6)
                            ),
                        ) {
                            Image(
                                modifier = Modifier
                                    .padding(12.dp)
                                    .width(15.dp)
                                    .height(5.dp),
                                painter = painterResource(R.drawable.ic_icon_more),
                                contentDescription = ""
                            )
                        }
                    }
                    // The repeat button needs all three conditions. For example, status "1" with
                    // id 7 and rating 4 shows it, while the same review with rating 3, a null id
                    // or status "0" hides it.
                    if (review.appointment?.employee?.status == "1" && review.appointment?.employee?.id != null && review.rating >= 4) {
                        // The button calls back with the review's own appointment, which is
                        // non-null here because the conditions above have already read values
                        // through it.
                        Card(
                            modifier = Modifier
                                .padding(start = 10.dp)
                                .height(28.dp),
                            onClick = {
                                onClickRepeat(review.appointment)
                            },
                            colors = CardDefaults.cardColors(
                                containerColor = colorResource(R.color.button_background_reviews)
                            ),
                        ) {
                            ItemReviewVisitLabel(review).invoke()
                        }
                    } else {
                        // In grid mode a 28dp empty Box takes the missing button's height, so
                        // footers line up across cards. List cards simply lose that height.
                        if (type == REVIEWS_TYPE_GRID) {
                            Box(modifier = Modifier.height(28.dp))
                        }
                    }
                }
            }
        }
    }
}
