/*
 * Draws the ratings-and-reviews block: a header row, a rating summary or an empty-rating
 * placeholder, a swipeable pager of review cards, and a row of "write review" and "complaint"
 * actions. The review list comes in as a StateFlow and is collected into Compose state, so new
 * emissions recompose the pager. The evaluation summary is held in a remembered state object keyed
 * on the argument. The same evaluation count decides whether the "more" link and the summary
 * appear. Every click is passed on to a callback from the caller, and the composable changes none
 * of its inputs itself.
 */
package ru.garnetix.module.review.composable

import android.annotation.SuppressLint
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.flow.StateFlow
import ru.garnetix.R
import ru.garnetix.beauty.business.feature_photo_preview.models.PhotoUi
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.common.compose.rippleClickable
import ru.garnetix.common.entity.Appointment
import ru.garnetix.common.entity.ReviewV2
import ru.garnetix.common.entity.retrofit.response.AddReviewsResponse
import ru.garnetix.common.entity.retrofit.response.ReviewsListResponse
import ru.garnetix.common.entity.retrofit.response.getRating
import ru.garnetix.module.review.ReviewUI

/**
 * The caller owns all navigation and mutation. Each lambda parameter is only invoked from a click
 * or from a card callback inside this tree, and none is called during composition.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@SuppressLint("UnrememberedMutableState")
@Composable
internal fun ReviewsGridComposable(
    reviews: StateFlow<List<ReviewUI>>,
    evaluation: ReviewsListResponse.Data.Evaluation?,
    onClickReviews: (position: Int) -> Unit,
    openVisits: () -> Unit,
    moreClick: () -> Unit,
    clickPhoto: ((photos: List<PhotoUi>, position: Int) -> Unit),
    onClickRepeat: (app: Appointment) -> Unit,
    openWorker: (idWorker: Int) -> Unit,
    openServices: (services: List<AddReviewsResponse.Service>) -> Unit,
    clickComments: (answer: ReviewV2.Answer) -> Unit,
    addComplaint: () -> Unit,
    clickDelete: (ReviewUI) -> Unit
) {
    // Collecting here makes every new list emitted by the flow recompose this function. The pager
    // page count and the item lookup below both read this snapshot.
    val listReviews by reviews.collectAsState()
    // The page count lambda reads the collected list each time it is queried, so the pager follows
    // the current list size without being recreated. For example, a list going from 3 to 5 reviews
    // gives 5 pages.
    val pagerState = rememberPagerState {
        listReviews.size
    }
    // Keyed on the evaluation argument, so a different value on recomposition replaces the held
    // state. From here on, the name refers to this state holder, not the parameter.
    val evaluation = remember(evaluation) {
        mutableStateOf(evaluation)
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .padding(
                    start = dimensionResource(id = R.dimen.margin_16dp),
                    end = dimensionResource(id = R.dimen.margin_16dp)
                )
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier,
                text = stringResource(id = R.string.ratings_and_reviews),
                color = colorResource(id = R.color.black_or_white),
                fontSize = 16.sp,
                fontWeight = FontWeight.W700,
                fontFamily = googleSansFamily
            )
            // With no Evaluation object, the left side is null, and null != 0 is true, so the link
            // is shown. The link is hidden only when the count is explicitly 0, which mirrors the
            // branch below.
            if (evaluation.value?.evaluation != 0) {
                Text(
                    modifier = Modifier.clickable {
                        moreClick.invoke()
                    },
                    text = stringResource(id = R.string.menu_more).uppercase(),
                    color = colorResource(id = R.color.gradient_blue_start),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W600,
                    fontFamily = googleSansFamily
                )
            }
        }
        // Only an explicit zero count shows the empty-rating placeholder. A null summary falls
        // into the else branch and renders every figure with its "0" fallback. The action row at
        // the bottom is drawn in both cases.
        if (evaluation.value?.evaluation == 0) {
            EmptyRatingCompose()
        } else {
            Row(
                modifier = Modifier
                    .padding(
                        start = dimensionResource(id = R.dimen.margin_16dp),
                        end = dimensionResource(id = R.dimen.margin_16dp),
                        top = dimensionResource(id = R.dimen.margin_16dp)
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The rating text is shown as given and followed by a fixed "/5". A
                        // missing value reads "0/5".
                        Text(
                            text = evaluation.value?.ratingValue ?: "0",
                            color = colorResource(id = R.color.black_or_white),
                            fontSize = 30.sp,
                            fontFamily = googleSansFamily
                        )
                        Text(
                            text = "/5",
                            color = colorResource(id = R.color.gray_2),
                            fontSize = 30.sp,
                            fontFamily = googleSansFamily
                        )
                    }
                    // The Elvis fallback is a String while the count is not, but both end up
                    // inside the string template. A null summary therefore reads "0" followed by
                    // the localized label.
                    Text(
                        modifier = Modifier.padding(top = 8.dp),
                        text = "${evaluation.value?.evaluation ?: "0"} ${
                            stringResource(
                                id = R.string.estimation
                            )
                        }",
                        color = colorResource(id = R.color.black_or_white),
                        fontSize = 13.sp,
                        fontFamily = googleSansFamily
                    )
                    Text(
                        modifier = Modifier,
                        text = "${evaluation.value?.reviews ?: "0"} ${
                            stringResource(
                                id = R.string.review
                            )
                        }",
                        color = colorResource(id = R.color.gray_2),
                        fontSize = 13.sp,
                        fontFamily = googleSansFamily
                    )
                }
                Column(
                    modifier = Modifier.padding(start = 36.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Builds five bars from top to bottom. Index 0 is the five-star row and index
                    // 4 is the one-star row, so the star count shrinks and the left indent grows
                    // as the index rises.
                    repeat(5) { index ->
                        val progress = remember {
                            // The remember call sits inside repeat, so each of the five iterations
                            // gets its own slot. The value is overwritten on every composition
                            // from the current evaluation, so the initial 0F is only what a bar
                            // starts from.
                            mutableStateOf(0F)
                        }
                        // Maps the index to a star bucket: 0 gives rating5, 1 gives rating4, 2
                        // gives rating3, 3 gives rating2, and anything else gives rating1. The
                        // total evaluation count, or 0 when absent, is passed to getRating, and
                        // its Float result becomes the bar's progress.
                        progress.value = when (index) {
                            0 -> {
                                // The bar falls back to 0F when the summary or this bucket is
                                // null. Only when both are present is the bucket dereferenced and
                                // getRating called.
                                if (evaluation.value != null && evaluation.value?.rating5 != null)
                                    evaluation.value?.rating5!!.getRating(
                                        evaluation.value?.evaluation ?: 0
                                    )
                                else
                                    0F
                            }

                            1 -> {
                                if (evaluation.value != null && evaluation.value?.rating4 != null)
                                    evaluation.value?.rating4!!.getRating(
                                        evaluation.value?.evaluation ?: 0
                                    )
                                else
                                    0F
                            }

                            2 -> {
                                if (evaluation.value != null && evaluation.value?.rating3 != null)
                                    evaluation.value?.rating3!!.getRating(
                                        evaluation.value?.evaluation ?: 0
                                    )
                                else
                                    0F
                            }

                            3 -> {
                                if (evaluation.value != null && evaluation.value?.rating2 != null)
                                    evaluation.value?.rating2!!.getRating(
                                        evaluation.value?.evaluation ?: 0
                                    )
                                else
                                    0F
                            }

                            else -> {
                                if (evaluation.value != null && evaluation.value?.rating1 != null)
                                    evaluation.value?.rating1!!.getRating(
                                        evaluation.value?.evaluation ?: 0
                                    )
                                else
                                    0F
                            }
                        }
                        // The start padding is index × 11dp and the top gap is 6dp except on the
                        // first row. For example, index 2 gives 22dp of indent, three stars and a
                        // 6dp gap. The growing indent offsets the shorter star rows.
                        Row(
                            modifier = Modifier
                                .padding(start = (index * 11).dp, top = if (index != 0) 6.dp else 0.dp)
                                .fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.End
                        ) {
                            LazyRow {
                                // Draws 5 − index stars, from 5 down to 1. Only the first star in
                                // a row has no leading gap, and each later star gets a 1dp start
                                // padding.
                                items(5 - index) {
                                    Image(
                                        modifier = Modifier.padding(
                                            start = if (it != 0) 1.dp else 0.dp
                                        ),
                                        painter = painterResource(id = R.drawable.ic_star),
                                        contentDescription = ""
                                    )
                                }
                            }
                            // The same gray is used for the track and for the circular background
                            // behind the bar, so the unfilled part matches the rounded backdrop.
                            val line = colorResource(id = R.color.gray_5)
                            // The progress is passed as a lambda that reads the state at draw
                            // time. The orange fill covers the fraction returned by getRating for
                            // this bucket.
                            LinearProgressIndicator(
                                progress = {
                                    progress.value
                                },
                                modifier = Modifier
                                    .padding(start = 8.dp)
                                    .background(
                                        colorResource(id = R.color.gray_5), CircleShape
                                    )
                                    .fillMaxWidth(),
                                color = colorResource(id = R.color.orange),
                                trackColor = line,
                                drawStopIndicator = {
                                    // The inner lambda is only created, never invoked, so no stop indicator is drawn.
                                    {
                                        ProgressIndicatorDefaults.drawStopIndicator(
                                            drawScope = this,
                                            stopSize = ProgressIndicatorDefaults.LinearTrackStopIndicatorSize,
                                            color = line,
                                            strokeCap = ProgressIndicatorDefaults.LinearStrokeCap
                                        )
                                    }
                                }
                            )
                        }
                    }
                }
            }

            // Sits inside the non-empty rating branch, so reviews are only paged when the
            // evaluation count is not 0. An empty list shows the empty-reviews placeholder
            // instead.
            if (listReviews.isNotEmpty()) {
                Box(
                    contentAlignment = Alignment.Center
                ) {
                    HorizontalPager(
                        modifier = Modifier
                            .fillMaxWidth(),
                        state = pagerState,
                        contentPadding = PaddingValues(
                            start = dimensionResource(id = R.dimen.margin_16dp),
                            end = dimensionResource(id = R.dimen.margin_8dp)
                        ),
                        reverseLayout = false
                    ) { page: Int ->
                        val item = listReviews[page]
                        // The page index is what onClickReviews receives, not a review id. The
                        // repeat and worker callbacks drop null values through let, so the caller
                        // only ever sees a non-null Appointment or worker id. The services,
                        // delete, photo and comment callbacks are forwarded unchanged.
                        ItemReviewList(
                            type = REVIEWS_TYPE_GRID,
                            review = item,
                            clickPhoto = clickPhoto,
                            editReview = {
                                onClickReviews.invoke(page)
                            },
                            onClickRepeat = { it?.let(onClickRepeat) },
                            openWorker = { it?.let(openWorker) },
                            openServices = openServices,
                            clickDelete = clickDelete,
                            clickComments = clickComments
                        )
                    }
                }
            } else {
                // This is reached when a non-zero evaluation exists but the collected list is
                // still empty, for example before the flow has emitted any reviews.
                EmptyListReviews()
            }
        }
        // This row sits outside the evaluation branch, so both actions stay available whether the
        // rating is empty or not.
        Row(
            modifier = Modifier
                .padding(
                    start = dimensionResource(id = R.dimen.margin_16dp),
                    end = dimensionResource(id = R.dimen.margin_16dp),
                    top = dimensionResource(id = R.dimen.margin_16dp)
                )
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tapping the icon or the text calls openVisits, so "write review" goes through the
            // visits screen rather than a review form here.
            Row(
                modifier = Modifier.clickable { openVisits.invoke() },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_write_review),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp),
                    tint = colorResource(id = R.color.blue)
                )
                Text(
                    modifier = Modifier.padding(start = dimensionResource(id = R.dimen.margin_8dp)),
                    text = stringResource(R.string.write_review),
                    color = colorResource(id = R.color.blue),
                    fontSize = 17.sp,
                    fontFamily = googleSansFamily
                )
            }
            // The complaint action uses the shared rippleClickable modifier instead of clickable,
            // unlike the "write review" row beside it. It reports only the click and carries no
            // review data.
            Row(
                modifier = Modifier
                    .rippleClickable {
                        addComplaint.invoke()
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_complain_in_reviews),
                    contentDescription = "",
                    modifier = Modifier.size(dimensionResource(id = R.dimen.margin_20dp)),
                    tint = colorResource(id = R.color.blue)
                )
                Text(
                    modifier = Modifier.padding(start = dimensionResource(id = R.dimen.margin_8dp)),
                    text = stringResource(R.string.submit_complaint),
                    color = colorResource(id = R.color.blue),
                    fontSize = 17.sp,
                    fontFamily = googleSansFamily
                )
            }
        }
    }
}
