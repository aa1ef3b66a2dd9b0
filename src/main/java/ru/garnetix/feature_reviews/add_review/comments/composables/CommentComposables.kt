/*
 * Shows a read-only card with a company's answer to a review, built entirely from a
 * `CommentsState`. The card's top row holds the company icon, with the company name and the
 * answer's formatted date beside it, and the answer text sits below. Any null company or answer
 * becomes empty text, so the card still renders while data is missing. A preview composable feeds
 * sample state through the same function.
 */
package ru.garnetix.feature_reviews.add_review.comments.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.common.compose.textSizeResource
import ru.garnetix.common.entity.ReviewV2
import ru.garnetix.common.entity.retrofit.response.AddReviewsResponse
import ru.garnetix.feature_reviews.R
import ru.garnetix.feature_reviews.add_review.comments.mvi.CommentsState

/**
 * Stateless: reads only `state.company` and `state.answer`, so it redraws whenever a new state
 * object is passed in.
 */
@Composable
fun Comments(
    state: CommentsState
) {
    // `verticalScroll` sits before `fillMaxSize`, so a long answer scrolls inside the screen-sized
    // area instead of being cut off. The window background covers the full area even when the card
    // is short.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .fillMaxSize()
            .background(colorResource(id = R.color.color_window))
    ) {
        // Default and pressed elevation are both zero, so the card stays flat and relies on its
        // container color to stand out. The inner texts set their own colors, so they do not take
        // the card's content color.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(dimensionResource(id = R.dimen.margin_16dp)),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 0.dp,
                pressedElevation = 0.dp
            ),
            colors = CardDefaults.cardColors(
                containerColor = colorResource(id = R.color.white_or_gray_06),
                contentColor = colorResource(id = R.color.white_or_gray_06)
            )
        ) {
            // The 16dp padding here gives the row space from the card's top and sides. The answer
            // text below therefore needs no top padding of its own.
            Row(
                modifier = Modifier.padding(dimensionResource(id = R.dimen.margin_16dp))
            ) {
                // `ImageRequest.Builder` needs a `Context`, which is read from the composition
                // here.
                val context = LocalContext.current
                // When `state.company` or its icon is null, the request data is null. A 40dp by
                // 40dp area is still reserved, so the text column does not shift.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(state.company?.icon)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier
                        .clip(RoundedCornerShape(dimensionResource(id = R.dimen.card_corner_radius_12dp)))
                        .width(40.dp)
                        .height(40.dp)
                )
                // Horizontal padding separates the name and date from the icon on the left and
                // from the card edge on the right.
                Column(
                    modifier = Modifier
                        .wrapContentHeight()
                        .padding(horizontal = dimensionResource(id = R.dimen.margin_16dp))
                ) {
                    // A long company name is capped at two lines and ends with an ellipsis, so the
                    // row height stays bounded.
                    Text(
                        text = state.company?.name ?: "",
                        color = colorResource(id = R.color.color_text),
                        fontSize = textSizeResource(id = R.dimen.text_size_16sp),
                        fontWeight = FontWeight.Bold,
                        fontFamily = googleSansFamily,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )

                    // The date is shown as `formattedDate` provides it, in secondary gray and at
                    // the default text size.
                    Text(
                        text = state.answer?.formattedDate ?: "",
                        color = colorResource(id = R.color.gray_2),
                        fontFamily = googleSansFamily
                    )
                }
            }
            // The Material 3 `Card` lays its children out in a column, so this text stacks under
            // the row. It has start, end and bottom padding only, because the row above already
            // supplies the gap.
            Text(
                text = state.answer?.text ?: "",
                color = colorResource(id = R.color.color_text),
                fontFamily = googleSansFamily,
                modifier = Modifier
                    .padding(
                        start = dimensionResource(id = R.dimen.margin_16dp),
                        end = dimensionResource(id = R.dimen.margin_16dp),
                        bottom = dimensionResource(id = R.dimen.margin_16dp)
                    )
            )
        }
    }
}

/**
 * Renders `Comments` in the IDE with a filled answer and a company whose `logo` and `icon` are
 * null. This preview shows the layout without a loaded image.
 */
@Composable
@Preview(showBackground = true, showSystemUi = true)
fun CommentsPreview() {
    Comments(
        state = CommentsState(
            answer = ReviewV2.Answer(
                "Тестовый Автор",
                "24-02-2020 12:35:33",
                "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Integer auctor erat nulla, tristique hendrerit enim mollis non. Nunc et dignissim nibh, quis malesuada libero. Duis enim libero, ornare vel blandit id."
            ),
            company = AddReviewsResponse.Company(
                id = 0,
                name = "Пример салона",
                logo = null,
                rate = 5,
                icon = null
            )
        )
    )
}
