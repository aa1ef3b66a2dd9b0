/*
 * Compose pieces for the add-review screen: a tile that asks to add a photo, a photo tile with its
 * own remove button, a card that shows one visit with a rating bar, and a helper for saveable
 * state that resets when its start value changes. Data comes in through ImageUi and ReviewCardUi
 * and is only displayed. User actions go back to the caller only through the optional lambdas, so
 * the screen that owns the state decides what each tap does. Apart from the interaction sources
 * and the helper's state, these composables keep no state of their own.
 */
package ru.garnetix.feature_reviews.add_review.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import ru.garnetix.common.base.cutHtmlSymbols
import ru.garnetix.common.compose.RatingBarCard
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.common.compose.textSizeResource
import ru.garnetix.feature_reviews.R
import ru.garnetix.feature_reviews.add_review.main.mvi.ReviewCardUi

/**
 * Fixed 100 by 100 dp tile. The rounded background is drawn first, then clip is applied before
 * clickable, so the ripple stays inside the rounded corners; moving clip after clickable would let
 * the ripple paint into the square corners.
 */
@Composable
fun AddGalleryItem(onAddGalleryItemClick: () -> Unit) {
    Box(
        modifier = Modifier
            .height(100.dp)
            .width(100.dp)
            .background(
                colorResource(id = R.color.color_card),
                RoundedCornerShape(dimensionResource(id = R.dimen.card_corner_radius_12dp))
            )
            .clip(
                RoundedCornerShape(
                    CornerSize(
                        dimensionResource(id = R.dimen.card_corner_radius_12dp)
                    )
                )
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = colorResource(id = R.color.gray_2)),
                onClick = onAddGalleryItemClick
            )
    ) {
        // With a null content description, accessibility services treat the icon as decoration, so
        // the tile's tap target has no spoken label.
        Image(
            painter = painterResource(id = R.drawable.ic_add_photo),
            contentDescription = null,
            modifier = Modifier
                .padding(1.dp),
        )
    }
}

/**
 * Both callbacks may be null. A tap then still shows the ripple but does nothing, because each is
 * called through a safe call. size is the last modifier, so the outer background, clip and click
 * area all take on the 100 dp it sets.
 */
@Composable
fun GalleryItem(
    image: ImageUi,
    onClick: ((ImageUi) -> Unit)? = null,
    onRemove: ((ImageUi) -> Unit)? = null
) {

    Box (
        modifier = Modifier
            .background(
                colorResource(id = R.color.color_card),
                RoundedCornerShape(dimensionResource(id = R.dimen.card_corner_radius_12dp))
            )
            .clip(RoundedCornerShape(CornerSize(dimensionResource(id = R.dimen.card_corner_radius_12dp))))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = colorResource(R.color.gray_2)),
                onClick = { onClick?.invoke(image) }
            )
            .size(100.dp),
        contentAlignment = Alignment.Center
    ) {
        // The image has no size of its own, so it is bounded by the 100 dp box and centred by the
        // box's alignment. Crop scales it to fill its bounds and cuts off the overflow rather than
        // letterboxing.
        AsyncImage(
            model = image.link,
            contentDescription = null,
            modifier = Modifier,
            contentScale = ContentScale.Crop
        )
        // Declared after the image, so it is drawn on top in the top-end corner. Its own clickable
        // takes taps in its area first, so tapping the cross calls onRemove and not the tile's
        // onClick. The circle clip keeps that ripple round.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(dimensionResource(id = R.dimen.margin_4dp))
                .clip(CircleShape)
                .clickable { onRemove?.invoke(image) },
            contentAlignment = Alignment.TopEnd,
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_close_round),
                contentDescription = ""
            )
        }

    }

}

/**
 * color is passed as both the container and the content colour, so any child that used the default
 * content colour would blend into the background. Every Text here sets its own colour. The close
 * button exists only when onAppointmentClick is not null.
 */
@Composable
fun VisitCard(
    modifier: Modifier,
    visit: ReviewCardUi,
    onRangeChange: ((Int) -> Unit)? = null,
    color: Color,
    onAppointmentClick: ((Long, Int) -> Unit)? = null
) {

    // The outer Box lets the close button overlay the card's top-end corner. Its horizontal
    // padding applies to both, so the button lines up with the card edge, not the screen edge.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = dimensionResource(id = R.dimen.margin_16dp)),
    ) {
        // Elevation is zero both at rest and when pressed, so the card stays flat and only its
        // colour sets it apart.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            shape = RoundedCornerShape(dimensionResource(R.dimen.card_corner_radius_12dp)),
            colors = CardDefaults.cardColors(
                containerColor = color,
                contentColor = color
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp, pressedElevation = 0.dp)
        ) {
            Column(
                modifier = Modifier
                    .padding(dimensionResource(id = R.dimen.margin_16dp))
            ) {

                // Width and height use the same dimension, so the company icon is square with
                // rounded corners and is centred above the name.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(visit.companyIcon)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier
                        .clip(RoundedCornerShape(dimensionResource(id = R.dimen.card_corner_radius_12dp)))
                        .width(dimensionResource(id = R.dimen.toolbar_height_72dp))
                        .height(dimensionResource(id = R.dimen.toolbar_height_72dp))
                        .align(Alignment.CenterHorizontally)
                )

                // A null company name becomes an empty string, and a present one goes through
                // cutHtmlSymbols before it is shown.
                Text(
                    text = visit.companyName?.cutHtmlSymbols() ?: "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = dimensionResource(id = R.dimen.margin_16dp)),
                    color = colorResource(id = R.color.color_text),
                    fontSize = textSizeResource(id = R.dimen.text_size_16sp),
                    fontWeight = FontWeight.Bold,
                    fontFamily = googleSansFamily,
                    textAlign = TextAlign.Center
                )

                // formattedDate is used as it is, with no null fallback, so it is always shown in
                // the smaller grey style.
                Text(
                    text = visit.formattedDate,
                    modifier = Modifier
                        .fillMaxWidth(),
                    color = colorResource(id = R.color.gray_2),
                    fontSize = textSizeResource(id = R.dimen.text_size_14sp),
                    fontFamily = googleSansFamily,
                    textAlign = TextAlign.Center
                )

                Row(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .padding(top = dimensionResource(id = R.dimen.margin_16dp))
                ) {

                    // A 40 dp circular employee avatar, vertically centred against the two lines
                    // of text beside it.
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(visit.employeeIcon)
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
                            .padding(start = dimensionResource(id = R.dimen.margin_16dp))
                            .wrapContentHeight()
                    ) {

                        Text(
                            text = visit.employeeName?.cutHtmlSymbols() ?: "",
                            modifier = Modifier
                                .fillMaxWidth(),
                            color = colorResource(id = R.color.color_text),
                            fontSize = textSizeResource(id = R.dimen.text_size_16sp),
                            fontFamily = googleSansFamily,
                        )

                        // Unlike the names, the services list is not passed through
                        // cutHtmlSymbols. maxLines = 2 cuts off longer lists.
                        Text(
                            text = visit.servicesNames ?: "",
                            modifier = Modifier
                                .fillMaxWidth(),
                            color = colorResource(id = R.color.gray_2),
                            fontSize = textSizeResource(id = R.dimen.text_size_14sp),
                            fontFamily = googleSansFamily,
                            maxLines = 2
                        )

                    }

                }

                // The rating and its label come from the visit. onRangeChange is forwarded
                // unchanged and may be null.
                RatingBarCard(
                    rating = visit.rating,
                    ratingText = visit.ratingText,
                    color = R.color.gray_07_or_gray_06,
                    onRangeChange = onRangeChange
                )


            }
        }
        // The 48 dp box gives a larger touch target around the icon, which is inset 16 dp. On tap
        // it passes appointmentId and companyId, in that order, to the callback.
        onAppointmentClick?.let { onClick ->
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(48.dp)
                    .clickable { onClick.invoke(visit.appointmentId, visit.companyId) }

            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_close),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(16.dp),
                    tint = colorResource(id = R.color.gray_4)
                )
            }
        }
    }
}


/**
 * key(initialValue) opens a separate composition group for each distinct value, so
 * rememberSaveable restarts whenever the caller passes a new initial value. For example, called
 * with 3 and then changed by the user to 5, the state stays 5 while the caller keeps passing 3;
 * once the caller passes 4, it resets to 4. The T : Any bound rules out null.
 */
@Composable
fun <T : Any> rememberSavableWithVolatileInitialValue(initialValue: T) = key(initialValue) {
    rememberSaveable { mutableStateOf(initialValue) }
}

@Preview
@Composable
fun VisitCardPreview() {
    // Sample visit for the preview. Fields not set here use the defaults declared in ReviewCardUi.
    val ui = ReviewCardUi (
        companyName = "Студия красоты",
        companyIcon = "https://salon.example/ru/profile/demo",
        dateTime = "2024-03-26 12:15:00",
        employeeName = "Мария Иванова",
        servicesNames = "Маникюр с покрытием гель-лак, Стрижка женская",
        rating = 5,
    )
    // Passing an empty onAppointmentClick makes the close button appear in the preview.
    // onRangeChange is left out, so it is null.
    VisitCard(
        modifier = Modifier,
        visit = ui,
        color = colorResource(R.color.gray_7),
        onAppointmentClick = { _, _ ->  }
    )
}
