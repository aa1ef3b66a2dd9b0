/*
 * Draws the body of one review card from a single ReviewUI. The header shows the company icon,
 * name and date, followed by an optional worker and services line, a row of five rating items, an
 * optional image strip, the review text, a tips section and a comment counter. A menu icon is
 * overlaid at the top-right corner. User actions leave only through the nullable callbacks and the
 * two state holders passed in by the caller. Tapping the menu icon sets expanded and writes this
 * card's index into clickedPosition, so the caller can show one menu for the card that was tapped.
 * Apart from the header, the stars and the menu icon, each section is drawn only when its field in
 * the review is present.
 */
package ru.garnetix.feature_reviews.add_review.list.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight.Companion.Bold
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.common.compose.rippleClickable
import ru.garnetix.common.compose.textSizeResource
import ru.garnetix.common.entity.Icon
import ru.garnetix.common.entity.ReviewV2
import ru.garnetix.common.entity.retrofit.response.AddReviewsResponse
import ru.garnetix.feature_reviews.R
import ru.garnetix.feature_reviews.add_review.list.mvi.ReviewUI

/**
 * Declared on ColumnScope, so the caller's column lays it out. Every callback is nullable, and a
 * null callback turns its click into a no-op. With a null review, the name and date render as
 * empty strings and the five rating items are still emitted, but every optional section below the
 * header is skipped.
 */
@Composable
internal fun ColumnScope.LostRatesCardContent(
    index: Int,
    review: ReviewUI?,
    onImageClick: ((List<Icon>, Int) -> Unit)?,
    onTipsClicked: ((String) -> Unit)?,
    onCommentsClick: ((ReviewV2.Answer?, AddReviewsResponse.Company?) -> Unit)?,
    expanded: MutableState<Boolean>,
    clickedPosition: MutableIntState
) {
    // A Box is used so that the menu icon at the end can be stacked over the top-right corner of
    // the content column instead of taking its own row.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(dimensionResource(id = R.dimen.margin_16dp)),
        ) {
            Row {
                // Coil loads the company icon using the current Compose context. The result is
                // clipped to the card's corner radius at a fixed 40 by 40 dp, and a null icon is
                // passed through unchanged as the request data.
                AsyncImage(contentDescription = null, model = ImageRequest.Builder(
                    context = LocalContext.current).data(
                    data = review?.company?.icon).build(), modifier = Modifier
                    .clip(RoundedCornerShape(dimensionResource(id = R.dimen.card_corner_radius_12dp)))
                    .width(40.dp)
                    .height(40.dp),
                )
                // Vertically centred against the 40 dp icon, so a one-line name and the date sit
                // in the middle of the image height.
                Column(
                    modifier = Modifier
                        .wrapContentHeight()
                        .padding(dimensionResource(id = R.dimen.margin_16dp), 0.dp)
                        .align(Alignment.CenterVertically),
                ) {
                    // A long company name wraps to at most two lines and is then cut with an
                    // ellipsis.
                    Text(overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        text = review?.company?.name ?: "",
                        color = colorResource(id = R.color.color_text),
                        fontSize = textSizeResource(id = R.dimen.text_size_16sp),
                        fontFamily = googleSansFamily,
                        fontWeight = Bold)
                    Text(text = review?.date ?: "",
                        color = colorResource(id = R.color.gray_2),
                        fontFamily = googleSansFamily)
                }
            }
            // This non-null check lets the compiler smart-cast review inside the branch, which is
            // why the string builder reads review.workerName without a safe call.
            if (review?.workerName != null)
                Text(overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    modifier = Modifier.padding(0.dp, dimensionResource(id = R.dimen.margin_8dp), 0.dp, 0.dp),
                    text = buildAnnotatedString {
                        // The worker name and the services text share one Text with two colour
                        // spans, so both stay on the same wrapped, two-line-limited run.
                        withStyle(style = SpanStyle(color = colorResource(id = R.color.color_text))) {
                            append("${review.workerName}: ")
                        }
                        withStyle(style = SpanStyle(color = colorResource(id = R.color.gray_2))) {
                            append(
                                review.servicesName.toString()
                            )
                        }
                    },
                    fontSize = textSizeResource(id = R.dimen.text_size_16sp),
                    fontFamily = googleSansFamily)
            // The row always has five slots, whatever the rating value.
            LazyRow(modifier = Modifier.padding(0.dp,
                dimensionResource(id = R.dimen.margin_20dp),
                0.dp,
                0.dp)) {
                // RatingStarsItem(review) returns an item body, and that body is invoked here with
                // the LazyItemScope and the slot position.
                items(5) {
                    // With rating 3, stars 0, 1 and 2 are lit and 3 and 4 are empty.
                    RatingStarsItem(review)(this, it)
                }
            }
            // A null image list counts as size 0, so the strip and its top padding disappear
            // entirely when there are no images.
            if ((review?.images?.size ?: 0) != 0) {
                LazyRow(modifier = Modifier.padding(0.dp,
                    dimensionResource(id = R.dimen.margin_20dp),
                    0.dp,
                    0.dp)) {
                    // The item count uses the same size expression as the guard above.
                    items(count = review?.images?.size ?: 0) {
                        // The lambda's index parameter shadows the card index of this function, so
                        // it carries the image position within the strip. The click reaches
                        // onImageClick only when the image list is non-null.
                        ReviewImagesItem(review) { images, index ->
                            images?.let { onImageClick?.invoke(it, index) }
                        }(this, it)
                    }
                }
            }
            // isNullOrEmpty carries a contract that smart-casts review and review.text to non-null
            // inside the branch, which allows text = review.text below.
            if (!review?.text.isNullOrEmpty()) Text(modifier = Modifier.padding(0.dp,
                dimensionResource(id = R.dimen.margin_16dp),
                0.dp,
                0.dp),
                text = review.text,
                fontFamily = googleSansFamily,
                color = colorResource(id = R.color.color_text))
            // Tips appear only when a link exists and the rating is strictly above 3. For example,
            // a rating of 4 or 5 shows the section and a rating of 3 hides it.
            if (review?.tipsLink != null && (review.rating) > 3) {
                // No tipsValue yet means nothing has been sent, so a single full-width button is
                // shown. Otherwise the sent amount is shown next to a small button. Both buttons
                // pass the same tipsLink to onTipsClicked.
                if (review.tipsValue == null) {
                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .padding(0.dp, dimensionResource(id = R.dimen.margin_16dp), 0.dp, 0.dp)
                        .height(dimensionResource(id = R.dimen.sub_toolbar_height_48dp))
                        .background(
                            color = colorResource(id = R.color.tips_background),
                            shape = RoundedCornerShape(dimensionResource(id = R.dimen.card_corner_radius_12dp)))
                        .rippleClickable(onClick = { onTipsClicked?.invoke(review.tipsLink) }),
                    ) {
                        Row(modifier = Modifier.align(Alignment.Center)) {
                            Image(contentDescription = "",
                                modifier = Modifier.size(dimensionResource(id = R.dimen.margin_16dp)),
                                painter = painterResource(id = R.drawable.ic_review_tips))
                            Text(modifier = Modifier.padding(
                                dimensionResource(id = R.dimen.margin_8dp), 0.dp, 0.dp, 0.dp),
                                text = stringResource(id = R.string.leave_tips),
                                fontFamily = googleSansFamily,
                                fontWeight = Bold,
                                color = colorResource(id = R.color.color_text))
                        }
                    }
                } else Row(modifier = Modifier
                    .padding(0.dp, dimensionResource(id = R.dimen.margin_16dp), 0.dp, 0.dp)) {
                    // weight(1f) makes the amount box take all the width left over after the
                    // fixed-size tips button that follows it in the row.
                    Box(modifier = Modifier.weight(1.0f).fillMaxWidth().height(44.dp)
                        .background(color = colorResource(id = R.color.gray_07_or_gray_06),
                            shape = RoundedCornerShape(dimensionResource(id = R.dimen.card_corner_radius_12dp)))) {
                        Row(modifier = Modifier.align(Alignment.Center)) {
                            Text(text = stringResource(id = R.string.tips_send),
                                color = colorResource(id = R.color.color_text),
                                fontFamily = googleSansFamily)
                            Text(modifier = Modifier.padding(
                                dimensionResource(id = R.dimen.margin_8dp), 0.dp, 0.dp, 0.dp),
                                text = review.tipsValue,
                                color = colorResource(id = R.color.gray_2),
                                fontFamily = googleSansFamily)
                        }
                    }
                    // This wraps to the 44 dp icon, which matches the height of the amount box
                    // beside it.
                    Box(modifier = Modifier.wrapContentSize()
                        .padding(dimensionResource(id = R.dimen.margin_8dp), 0.dp, 0.dp, 0.dp)
                        .background(color = colorResource(id = R.color.tips_background),
                            shape = RoundedCornerShape(dimensionResource(id = R.dimen.card_corner_radius_12dp)))
                        .rippleClickable(onClick = { onTipsClicked?.invoke(review.tipsLink) })) {
                        Image(contentDescription = "",
                            modifier = Modifier.size(44.dp)
                                .padding(dimensionResource(id = R.dimen.margin_8dp))
                                .align(Alignment.Center),
                            painter = painterResource(id = R.drawable.ic_review_tips))
                    }
                }
            }
            // The comment counter is shown only when an answer exists. Tapping it hands the answer
            // together with the review's company to onCommentsClick.
            if (review?.answer != null) {
                // align(Alignment.End) uses the enclosing column's scope and pushes the counter to
                // the right edge of the card.
                Row(modifier = Modifier
                    .padding(0.dp, dimensionResource(id = R.dimen.margin_16dp), 0.dp, 0.dp)
                    .align(Alignment.End)
                    .rippleClickable(onClick = {
                        onCommentsClick?.invoke(review.answer, review.company)
                    })) {
                    Image(contentDescription = "",
                        modifier = Modifier.size(dimensionResource(id = R.dimen.margin_16dp)),
                        painter = painterResource(id = R.drawable.ic_comment))
                    Text(modifier = Modifier.padding(
                        dimensionResource(id = R.dimen.margin_4dp), 0.dp, 0.dp, 0.dp),
                        text = review.commentCount.toString(),
                        color = colorResource(id = R.color.gray_2),
                        fontFamily = googleSansFamily,
                        fontWeight = Bold)
                }
            }
        }
        // Drawn after the column, so it sits on top of the content at TopEnd.
        Image(painter = painterResource(id = R.drawable.ic_menu_horizontal),
            contentDescription = "",
            modifier = Modifier
                .padding(dimensionResource(id = R.dimen.text_size_16sp))
                // Opens the card menu and remembers which card it belongs to
                .clickable(onClick = remember(index) {
                    {
                        expanded.value = true
                        clickedPosition.intValue = index
                    }
                })
                .align(Alignment.TopEnd))
    }
}
