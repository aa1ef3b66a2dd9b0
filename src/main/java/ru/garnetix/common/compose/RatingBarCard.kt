/*
 * Draws a card with five stars the user can press or drag to rate, plus a centered caption below
 * them. Two rating bars of the same size are stacked in one box: a gray layer that always shows
 * every star outline, and an orange layer on top that fills the chosen stars and reports changes.
 * Neither bar's value is stored here; both read the rating parameter. The card background
 * therefore changes only when the caller passes a new rating back in.
 */
package ru.garnetix.common.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.smarttoolfactory.ratingbar.RatingBar
import com.smarttoolfactory.ratingbar.model.GestureStrategy
import com.smarttoolfactory.ratingbar.model.RateChangeStrategy
import com.smarttoolfactory.ratingbar.model.RatingInterval
import ru.garnetix.common.R

/**
 * ratingText is a string resource id, not a number to show. color is a color resource id, used
 * only while rating is 3 or less. For example, rating 4 gives rating_background, while rating 3
 * keeps color. With no onRangeChange, presses still move the bar but nothing is reported.
 */
@Composable
fun RatingBarCard(
    rating: Int = 0,
    ratingText: Int,
    color: Int = R.color.gray_07_or_black,
    onRangeChange: ((Int) -> Unit)? = null,
) {
    // Container and content colors take the same resource. The caption sets its own color, so it
    // stays readable. Elevation is zero in both states and there is no border.
    Card(
        modifier = Modifier
            .padding(top = dimensionResource(R.dimen.margin_16dp))
            .fillMaxWidth()
            .wrapContentHeight(),
        shape = RoundedCornerShape(dimensionResource(R.dimen.card_corner_radius_12dp)),
        colors = CardDefaults.cardColors(
            containerColor = colorResource(if (rating > 3) R.color.rating_background else color),
            contentColor = colorResource(if (rating > 3) R.color.rating_background else color)
        ),
        elevation = CardDefaults.cardElevation(
            0.dp, 0.dp
        ),
        border = null,
    ) {
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .align(Alignment.CenterHorizontally)
                .padding(all = dimensionResource(R.dimen.margin_16dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // TopStart alignment puts both bars at the same origin. Their equal height, spacing
            // and item count make the stars overlap exactly.
            Box(
                modifier = Modifier
                    .wrapContentWidth()
                    .align(Alignment.CenterHorizontally),
                contentAlignment = Alignment.TopStart
            ) {
                // Gray empty stars drawn underneath the interactive orange rating bar
                RatingBar(
                    modifier = Modifier
                        .height(dimensionResource(R.dimen.margin_36dp)),
                    rating = rating.toFloat(),
                    space = dimensionResource(R.dimen.margin_8dp),
                    imageVectorEmpty = ImageVector.vectorResource(R.drawable.ic_star_32_empty),
                    imageVectorFilled = ImageVector.vectorResource(R.drawable.ic_star_32_empty),
                    tintEmpty = colorResource(R.color.gray_5),
                    tintFilled = colorResource(R.color.gray_5),
                    rateChangeStrategy = RateChangeStrategy.AnimatedChange(),
                    gestureStrategy = GestureStrategy.DragAndPress,
                    itemCount = 5,
                    ratingInterval = RatingInterval.Full
                ) {}

                // Declared after the gray layer, so it draws on top of it. A transparent empty
                // tint lets the gray outlines show through unfilled stars, while filled stars are
                // tinted orange.
                RatingBar(
                    modifier = Modifier
                        .height(dimensionResource(R.dimen.margin_36dp)),
                    rating = rating.toFloat(),
                    space = dimensionResource(R.dimen.margin_8dp),
                    imageVectorEmpty = ImageVector.vectorResource(R.drawable.ic_star_32),
                    imageVectorFilled = ImageVector.vectorResource(R.drawable.ic_star_32),
                    tintEmpty = colorResource(R.color.transparent),
                    tintFilled = colorResource(R.color.orange),
                    rateChangeStrategy = RateChangeStrategy.AnimatedChange(),
                    gestureStrategy = GestureStrategy.DragAndPress,
                    itemCount = 5,
                    ratingInterval = RatingInterval.Full
                ) {
                    // RatingInterval.Full yields whole values, so toInt drops no fraction. For
                    // example, 4.0 is sent as 4.
                    onRangeChange?.invoke(it.toInt())
                }
            }
            // stringResource resolves ratingText here, so it must be a valid string id.
            Text(
                text = stringResource(ratingText),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(R.dimen.margin_16dp)),
                color = colorResource(R.color.gray_2),
                fontSize = textSizeResource(R.dimen.text_size_14sp),
                fontFamily = googleSansFamily,
                textAlign = TextAlign.Center,
            )
        }
    }
}
