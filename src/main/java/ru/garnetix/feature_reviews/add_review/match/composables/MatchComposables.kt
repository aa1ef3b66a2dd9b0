/*
 * Shows a warning screen that lists services whose parameters have changed, with each service's
 * name and its new duration and price, and for changed services the old values struck through.
 * MatchView draws everything from a MatchState, and getUiTime turns a duration in minutes into
 * hour and minute text. The close and confirm callbacks are optional, so the screen can be drawn
 * with neither, as the preview does. Confirm hands back the state's worker id and services list as
 * they are.
 */
package ru.garnetix.feature_reviews.add_review.match.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.common.compose.textSizeResource
import ru.garnetix.feature_reviews.R
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imeNestedScroll
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.ripple
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import ru.garnetix.common.compose.Separator
import ru.garnetix.common.entity.Service
import ru.garnetix.feature_reviews.add_review.match.mvi.MatchState

// Content of the "continue" button
internal val continueButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.txt_continue),
        color = colorResource(R.color.white),
        fontSize = textSizeResource(R.dimen.text_size_14sp),
        fontWeight = FontWeight.Bold,
        fontFamily = googleSansFamily
    )
}

/**
 * Stateless view: every click goes to a nullable callback, so with no callback the click does
 * nothing.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun MatchView(state: MatchState, onClose: (() -> Unit)? = null, onConfirm: ((workerId: Int, services: ArrayList<Service>) -> Unit)? = null) {
    // The scroll state is remembered so the scroll position survives recomposition while the list
    // and keyboard change size.
    val scrollState = rememberScrollState()

    // The inset and IME paddings come before verticalScroll, so they sit outside the scrolling
    // content. imeNestedScroll links this scroll with the keyboard.
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .navigationBarsPadding()
            .imePadding()
            .verticalScroll(scrollState)
            .imeNestedScroll(),
        verticalArrangement = Arrangement.SpaceBetween
    ) {

        // The Box overlays the close icon on the centred title column: the column fills the width
        // and the icon is pinned to TopEnd.
        Box (Modifier.padding(dimensionResource(id = R.dimen.margin_16dp)), Alignment.TopStart) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = stringResource(id = R.string.warning),
                    modifier = Modifier
                        .fillMaxWidth(),
                    color = colorResource(id = R.color.color_text),
                    fontSize = textSizeResource(id = R.dimen.text_size_18sp),
                    fontWeight = FontWeight.Bold,
                    fontFamily = googleSansFamily,
                    textAlign = TextAlign.Center
                )

                Text(
                    text = stringResource(id = R.string.change_service_parameters),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = dimensionResource(id = R.dimen.margin_16dp)),
                    color = colorResource(id = R.color.gray_2),
                    fontSize = textSizeResource(id = R.dimen.text_size_16sp),
                    fontWeight = FontWeight.Bold,
                    fontFamily = googleSansFamily,
                    textAlign = TextAlign.Center
                )
            }
            // Modifier order matters here. The circle background covers the full 30dp, then the
            // 8dp padding shrinks the glyph to 14dp. Because clickable comes after the padding,
            // only that inner 14dp area reacts to taps.
            Icon(
                painterResource(id = R.drawable.ic_close),
                contentDescription = "",
                modifier = Modifier
                    .background(
                        color = colorResource(id = R.color.gray_6),
                        shape = CircleShape
                    )
                    .align(Alignment.TopEnd)
                    .size(30.dp)
                    .padding(8.dp)
                    .clickable {
                        onClose?.invoke()
                    },
                tint = colorResource(id = R.color.gray_2)
            )
        }

        // The loop walks by index because a row's position decides both its separator and its
        // corner shape.
        for (i in state.services.indices) {
            // A separator goes before every row except the first, so n rows get n-1 separators,
            // for example 3 rows get 2.
            if (state.services.isNotEmpty() && i != 0)
            Separator(modifier = Modifier.padding(horizontal = dimensionResource(id = R.dimen.margin_16dp)))

            val service = state.services[i]

            // Corners are clipped by position so the rows together look like one rounded card. The
            // 0 branch is checked first, so a one-row list rounds all four corners. With 3 rows,
            // i=0 gets the top corners, i=2 the bottom corners and i=1 stays rectangular.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = dimensionResource(id = R.dimen.margin_16dp))
                    .clip(
                        shape = when (i) {
                            // Если список начинается
                            0 ->
                                // Если он из одного элемента
                                if (state.services.size == 1) RoundedCornerShape(dimensionResource(id = R.dimen.card_corner_radius_12dp))
                                else RoundedCornerShape(
                                    topStart = dimensionResource(id = R.dimen.card_corner_radius_12dp),
                                    topEnd = dimensionResource(id = R.dimen.card_corner_radius_12dp)
                                )
                            // Если список заканчивается
                            state.services.size - 1 ->
                                RoundedCornerShape(
                                bottomStart = dimensionResource(id = R.dimen.card_corner_radius_12dp),
                                bottomEnd = dimensionResource(id = R.dimen.card_corner_radius_12dp)
                            )
                            // Если элемент в середине списка
                            else ->
                                if (state.services.size == 1) RoundedCornerShape(dimensionResource(id = R.dimen.card_corner_radius_12dp))
                                else RectangleShape
                        })
                    .background(color = colorResource(R.color.white_or_gray_06))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(
                            color = colorResource(id = R.color.gray_2),
                            bounded = true
                        )
                    ) { }
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(dimensionResource(id = R.dimen.margin_8dp))
                        .wrapContentHeight()
                ) {
                    // A null service name shows as empty text rather than failing.
                    Text(
                        text = service.name ?: "",
                        color = colorResource(id = R.color.color_text),
                        fontSize = textSizeResource(id = R.dimen.text_size_18sp),
                        fontFamily = googleSansFamily,
                    )

                    Row(Modifier.fillMaxWidth()) {
                        // Only changed services show the old duration and price, struck through
                        // and placed before the current values on the same line.
                        if (service.isChanged)
                            Text(
                                text = getUiTime(false, true, service) + " " + service.priceOld.toString(),
                                modifier = Modifier.padding(end = dimensionResource(id = R.dimen.margin_8dp)),
                                color = colorResource(id = R.color.gray_2),
                                fontSize = textSizeResource(id = R.dimen.text_size_16sp),
                                fontFamily = googleSansFamily,
                                style = TextStyle(textDecoration = TextDecoration.LineThrough)
                            )

                        // The current duration and price are always shown, using the short time
                        // form because full is false.
                        Text(
                            text = getUiTime(false, false, service) + " " + service.price.toString(),
                            color = colorResource(id = R.color.color_text),
                            fontSize = textSizeResource(id = R.dimen.text_size_16sp),
                            fontFamily = googleSansFamily
                        )
                    }
                }
            }
        }

        // Confirm passes the state's workerId and the same services list object the screen was
        // drawn from.
        Button(
            onClick = { onConfirm?.invoke(state.workerId, state.services) },
            modifier = Modifier
                .padding(dimensionResource(id = R.dimen.margin_16dp))
                .fillMaxWidth(),
            shape =
            RoundedCornerShape(dimensionResource(id = R.dimen.card_corner_radius_12dp)),
            colors =
            ButtonDefaults.buttonColors(
                containerColor = colorResource(id = R.color.blue)
            ),
            content = continueButtonContent
        )
    }
}

@Composable
fun getUiTime(full: Boolean, old: Boolean, service: Service): String {
    val time = if (old) service.oldTime else service.time
    // When full is false, hour, ofHour and ofHours all resolve to R.string.shortHour, so the
    // plural branches below produce the same word.
    val hour = stringResource(id = if (full) R.string.hour else R.string.shortHour)
    val ofHour = stringResource(id = if (full) R.string.of_hour else R.string.shortHour)
    val ofHours = stringResource(id = if (full) R.string.of_hours else R.string.shortHour)
    val ofMinutes = stringResource(id = if (full) R.string.of_minutes else R.string.shortMin)

    // Durations under 60 show minutes only, for example 45 gives "45 " followed by the ofMinutes
    // text.
    return if (time < 60) "$time $ofMinutes"
    else {
        // Integer division splits the minutes into hours and a remainder, for example 90 gives 1
        // and 30, and 150 gives 2 and 30.
        val hours: Int = time / 60
        val minutes: Int = time - hours * 60
        // For whole hours the first matching branch wins: 1 takes hour, 2 to 4 take ofHour, and 5
        // or more take ofHours. For example 120 gives "2" plus ofHour, and 300 gives "5" plus
        // ofHours.
        if (minutes == 0) when (hours) {
            1 -> "$hours $hour"
            0, 1, 2, 3, 4 -> "$hours $ofHour"
            else -> "$hours $ofHours"
        }
        else when (hours) {
            // The same hour word choice applies here, followed by the minutes, for example 90
            // gives "1", hour, "30", ofMinutes.
            1 -> "$hours $hour $minutes $ofMinutes"
            0, 1, 2, 3, 4 -> "$hours $ofHour $minutes $ofMinutes"
            else -> "$hours $ofHours $minutes $ofMinutes"
        }
    }
}

/**
 * The preview draws two changed services with no callbacks, so tapping close or continue does
 * nothing.
 */
@Preview(showBackground = true)
@Composable
fun MatchViewPreview() {
    MatchView(MatchState(services = arrayListOf(Service("Маникюр классический с покрытием гель-лак", 0,null, 90, 1200F,true,0,null,null,null,1000F, 120, true),Service("Дизайн 1 ногтя профессиональный взгляд мастера ", 0, null,90, 1000F, true, 0, null,null,null,1000F, 90, true))))
}
