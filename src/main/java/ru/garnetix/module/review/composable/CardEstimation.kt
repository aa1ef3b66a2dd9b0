/*
 * Renders a review summary card with the average rating out of five, rating and review counts, and
 * five bars showing how ratings spread across star levels. CardEstimation computes each bar value
 * from the evaluation during composition. When awardsStatus is true, an award icon sits beside a
 * narrower ButtonWriteReview, and tapping the icon toggles a dropdown with awardsData's header,
 * body and per-year ratings. Otherwise ButtonWriteReview fills the card width alone. Local state
 * is limited to the remembered evaluation and the showAwards flag, and the only outward action is
 * openVisits.
 */
package ru.garnetix.module.review.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.garnetix.R
import ru.garnetix.common.compose.crop
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.retrofit.response.ReviewsListResponse
import ru.garnetix.common.entity.retrofit.response.getRating

/**
 * Draws the rating summary from evaluation and, depending on awardsStatus, either an awards
 * dropdown plus a compact write-review button, or a full-width button only.
 */
@Composable
fun CardEstimation(
    evaluation: ReviewsListResponse.Data.Evaluation?,
    awardsData: Company.AwardsData?,
    awardsStatus: Boolean,
    openVisits: () -> Unit
) {
    // The remembered state is keyed on the evaluation passed in, so a different evaluation passed
    // on a later recomposition creates a new state and is shown.
    val estimation by remember(evaluation) {
        mutableStateOf(evaluation)
    }
    // Not keyed, so the menu's open or closed state survives recompositions and resets only when
    // this composable leaves composition.
    var showAwards by remember {
        mutableStateOf(false)
    }
    Card(
        modifier = Modifier
            .padding(end = dimensionResource(id = R.dimen.margin_8dp))
            .fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = colorResource(id = R.color.white_or_gray_06),
            disabledContainerColor = colorResource(id = R.color.white_or_gray_06),
        )
    ) {
        Column {
            // SpaceBetween pushes the numeric summary to the start and the star bars to the end of
            // the header row.
            Row(
                modifier = Modifier.padding(
                    start = dimensionResource(id = R.dimen.margin_16dp),
                    top = dimensionResource(id = R.dimen.margin_16dp),
                    end = dimensionResource(id = R.dimen.margin_16dp)
                ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    Row {
                        // The average is shown as text, falling back to an empty string, so a
                        // missing evaluation renders only the "/5" suffix.
                        Text(
                            text = estimation?.ratingValue ?: "",
                            color = colorResource(id = R.color.black_or_white),
                            fontSize = 30.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = googleSansFamily
                        )
                        Text(
                            text = "/5",
                            color = colorResource(id = R.color.gray_2),
                            fontSize = 30.sp,
                            fontFamily = googleSansFamily
                        )
                    }
                    // The count and the localized label are joined by a space, so a null
                    // evaluation yields text beginning with a lone space before the label.
                    Text(
                        text = "${estimation?.evaluation ?: ""} ${
                            stringResource(
                                id = R.string.estimation
                            )
                        }",
                        modifier = Modifier.padding(top = 8.dp),
                        color = colorResource(id = R.color.black_or_white),
                        fontSize = 13.sp,
                        fontFamily = googleSansFamily
                    )
                    // Same pattern as the estimation line: a missing reviews value leaves just a
                    // space and the localized review label.
                    Text(
                        text = "${estimation?.reviews ?: ""} ${stringResource(id = R.string.review)}",
                        color = colorResource(id = R.color.gray_2),
                        fontSize = 13.sp,
                        fontFamily = googleSansFamily
                    )
                }
                // A lazy list is used for a fixed five rows; each row pairs a run of stars with a
                // progress bar.
                LazyColumn(
                    modifier = Modifier.padding(start = 36.dp)
                ) {
                    // Row index pos runs 0 to 4, mapping to 5 down to 1 stars.
                    items(5) { pos ->
                        val progress = remember {
                            mutableFloatStateOf(0f)
                        }
                        // Row at pos shows the share of (5 - pos)-star ratings
                        progress.floatValue = when (pos) {
                            // getRating receives the total evaluation, or 0 when that is missing,
                            // and must yield a Float; any null in the chain makes the whole when
                            // expression fall back to 0f, giving an empty bar.
                            0 -> estimation?.rating5?.getRating(estimation?.evaluation ?: 0)
                            1 -> estimation?.rating4?.getRating(estimation?.evaluation ?: 0)
                            2 -> estimation?.rating3?.getRating(estimation?.evaluation ?: 0)
                            3 -> estimation?.rating2?.getRating(estimation?.evaluation ?: 0)
                            else -> estimation?.rating1?.getRating(estimation?.evaluation ?: 0)
                        } ?: 0f
                        // With Arrangement.End, the start padding of 11 dp per index narrows lower
                        // rows, e.g. pos 0 has 0 dp and pos 4 has 44 dp. Every row except the
                        // first gets 6 dp of top spacing.
                        Row(
                            modifier = Modifier
                                .padding(start = (11 * pos).dp, top = if (pos != 0) 6.dp else 0.dp)
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.CenterVertically
                        ) {

                            LazyRow {
                                // Draws 5 - pos stars, so pos 0 shows five and pos 4 shows one,
                                // matching the rating field chosen above.
                                items(5 - pos) {
                                    Image(
                                        painter = painterResource(id = R.drawable.ic_small_star),
                                        contentDescription = ""
                                    )
                                }
                            }
                            // The lambda form reads the state at draw time, so a changed
                            // floatValue updates the bar without rebuilding the row.
                            LinearProgressIndicator(
                                progress = { progress.floatValue },
                                modifier = Modifier
                                    .padding(start = 8.dp)
                                    .background(colorResource(id = R.color.vk_color), CircleShape)
                                    .fillMaxWidth(),
                                color = colorResource(id = R.color.orange),
                                trackColor = colorResource(id = R.color.gray_5)
                            )
                        }
                    }
                }
            }
            // The awards branch puts the icon, its dropdown and the button in one SpaceBetween
            // row; the else branch shows only the button.
            if (awardsStatus) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween

                ) {
                    // The icon is the dropdown's anchor and its click toggles the menu, so a
                    // second tap closes it.
                    Image(
                        painter = painterResource(id = R.drawable.ic_awards),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = 16.dp)
                            .clickable {
                                showAwards = showAwards.not()
                            }
                    )
                    // Visibility is driven only by showAwards; dismissing, such as tapping
                    // outside, sets it to false. Height is capped at 240 dp, and crop comes from
                    // the app's compose helpers with start and bottom amounts.
                    DropdownMenu(
                        expanded = showAwards,
                        onDismissRequest = { showAwards = false },
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .heightIn(max = 240.dp)
                            .crop(
                                start = 16.dp,
                                bottom = dimensionResource(id = R.dimen.margin_8dp)
                            )
                            .background(colorResource(id = R.color.white_or_gray_06))

                    ) {
                        Column(
                            modifier = Modifier
                                .padding(
                                    horizontal = 16.dp,
                                    vertical = 8.dp
                                )
                        ) {
                            // Header and body text fall back to empty strings when awardsData is
                            // null.
                            Text(
                                text = awardsData?.headerText ?: "",
                                color = colorResource(id = R.color.color_text),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = googleSansFamily
                            )
                            Text(
                                text = awardsData?.bodyText ?: "",
                                modifier = Modifier.padding(top = 4.dp),
                                color = colorResource(id = R.color.gray_2),
                                fontSize = 13.sp,
                                fontFamily = googleSansFamily
                            )
                            Column(
                                modifier = Modifier
                                    .padding(top = 4.dp)
                                    .fillMaxWidth()
                            ) {
                                // Each year produces one row; its index pos is used below to
                                // decide whether a divider follows.
                                awardsData?.years!!.forEachIndexed { pos, year ->
                                    Row(
                                        modifier = Modifier
                                            .padding(vertical = 12.dp)
                                            .fillMaxWidth(),
                                        horizontalArrangement = Arrangement.SpaceBetween,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        // Year name plus the localized lowercase year label.
                                        Text(
                                            text = "${year.name} ${
                                                stringResource(
                                                    id = R.string.lower_case_year
                                                )
                                            }",
                                            color = colorResource(id = R.color.color_text),
                                            fontSize = 12.sp,
                                            fontWeight = FontWeight.Bold,
                                            fontFamily = googleSansFamily
                                        )
                                        Row(
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            Image(
                                                painter = painterResource(id = R.drawable.ic_star_32),
                                                contentDescription = "",
                                                modifier = Modifier.size(12.dp)
                                            )
                                            // The year's rating falls back to an empty string when
                                            // null.
                                            Text(
                                                text = year.rating ?: "",
                                                modifier = Modifier.padding(start = 4.dp),
                                                color = colorResource(id = R.color.color_text),
                                                fontSize = 12.sp,
                                                fontWeight = FontWeight.Bold,
                                                fontFamily = googleSansFamily
                                            )
                                            // String concatenation, so a null count would print as
                                            // "(null)".
                                            Text(
                                                text = "(" + year.count + ")",
                                                modifier = Modifier.padding(start = 4.dp),
                                                color = colorResource(id = R.color.gray_2),
                                                fontSize = 13.sp,
                                                fontFamily = googleSansFamily
                                            )
                                        }
                                    }
                                    // Draws dividers only between rows: with three years, rows 0
                                    // and 1 get one and row 2 does not.
                                    if ((awardsData?.years?.size ?: 0) - 1 > pos) {
                                        HorizontalDivider(color = colorResource(id = R.color.gray_2))
                                    }
                                }
                            }
                        }
                    }
                    // Here the button takes intrinsic width so it fits beside the award icon.
                    ButtonWriteReview(openVisits = openVisits, awardsStatus = awardsStatus)
                }
            } else {
                ButtonWriteReview(openVisits = openVisits, awardsStatus = awardsStatus)
            }
        }
    }
}

/**
 * Builds the write-review button whose width depends on whether it shares the row with the awards
 * icon.
 */
@Composable
fun ButtonWriteReview(openVisits: () -> Unit, awardsStatus: Boolean) {
    // Both branches share the same padding and 32 dp height. With awards, the width shrinks to the
    // content's minimum intrinsic size; without awards, it fills the width.
    val width = if (awardsStatus) {
        Modifier
            .padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 16.dp)
            .height(32.dp)
            .width(IntrinsicSize.Min)
    } else {
        Modifier
            .padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 16.dp)
            .height(32.dp)
            .fillMaxWidth()
    }
    // Clicking anywhere on the card calls openVisits, the only action this button performs.
    Card(
        onClick = { openVisits.invoke() },
        modifier = width,
        colors = CardDefaults.cardColors(
            containerColor = colorResource(id = R.color.button_background_reviews)
        )
    ) {
        // The content fills the card and is centered, so the pencil and label stay centered
        // whichever width branch applied.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_pencil_19dp),
                contentDescription = "edit"
            )
            // Fixed 10 dp gap between the pencil icon and the label.
            Spacer(modifier = Modifier.width(10.dp))
            Text(
                text = stringResource(id = R.string.reviews_recyclerview_lb_add),
                color = colorResource(id = R.color.white),
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
