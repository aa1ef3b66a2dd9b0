/*
 * Lays out one scrolling screen from an AddReviewState: a header with a centered title and a
 * tappable action text, a flat card with an image, a bold message and an HTML-formatted line that
 * includes the company name, and a tappable card that passes the company's id, name, icon and
 * address to the caller. The composable keeps no state of its own beyond the scroll position and a
 * remembered interaction source. All data comes from the state argument, and every action goes out
 * through the two optional callbacks. A preview function renders it with sample data.
 */
package ru.garnetix.feature_reviews.add_review.review.composables

import android.graphics.Typeface
import android.text.Html
import android.view.Gravity
import android.widget.TextView
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.res.ResourcesCompat
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.common.compose.textSizeResource
import ru.garnetix.feature_reviews.R
import ru.garnetix.feature_reviews.add_review.review.mvi.AddReviewState

/**
 * Both callbacks default to null, so a caller may leave either out: the header text and the lower
 * card still react to taps visually, but the safe-call invocations then do nothing.
 */
@Composable
fun BadReview(
    state: AddReviewState,
    onCardClick: ((id: Int, name: String?, icon: String?, address: String?) -> Unit)? = null,
    onReadyClick: (() -> Unit)? = null
) {
    // The scroll position is remembered across recompositions, so a state change does not jump the
    // column back to the top.
    val scrollState = rememberScrollState()
    // Because the column scrolls, the insets added by imePadding and navigationBarsPadding let the
    // lower card be scrolled clear of an open keyboard or the navigation bar instead of being cut
    // off.
    Column(
        modifier = Modifier
            .verticalScroll(scrollState)
            .fillMaxHeight()
            .imePadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Both texts share one Box, so the title is centered across the full width while the
        // action text is placed over it at the top-end corner.
        Box(
            modifier = Modifier.padding(
                all = dimensionResource(id = R.dimen.margin_16dp)
            )
        ) {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center),
                text = stringResource(id = R.string.rate_visit),
                color = colorResource(id = R.color.color_text),
                fontSize = textSizeResource(id = R.dimen.text_size_18sp),
                fontWeight = FontWeight.Bold,
                fontFamily = googleSansFamily,
                textAlign = TextAlign.Center,
            )
            // Only this text's own bounds respond to taps, and the tap is forwarded to
            // onReadyClick when it is set.
            Text(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .clickable { onReadyClick?.invoke() },
                text = stringResource(id = R.string.ready),
                color = colorResource(id = R.color.blue),
                fontWeight = FontWeight.Bold,
                fontFamily = googleSansFamily
            )
        }
        // Container and content colors use the same resource, and elevation is zero both at rest
        // and when pressed, so the card appears as a flat tinted panel. Any child without an
        // explicit color would pick up the content color and blend into the background, so each
        // text inside sets its own.
        Card(
            modifier = Modifier
                .padding(all = dimensionResource(id = R.dimen.margin_16dp)),
            colors = CardDefaults.cardColors(
                containerColor = colorResource(id = R.color.white_or_gray_06),
                contentColor = colorResource(id = R.color.white_or_gray_06)
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 0.dp,
                pressedElevation = 0.dp
            )
        ) {
            // Card content is laid out in a column scope, which is what makes horizontal centering
            // through align available here.
            Image(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(
                        top = dimensionResource(id = R.dimen.margin_16dp),
                        bottom = dimensionResource(id = R.dimen.margin_16dp)
                    ),
                painter = painterResource(id = R.drawable.ic_review_saved),
                contentDescription = "",
            )
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(id = R.dimen.margin_16dp)),
                text = stringResource(id = R.string.review_bad_succesfully),
                color = colorResource(id = R.color.color_text),
                fontSize = textSizeResource(id = R.dimen.text_size_16sp),
                fontWeight = FontWeight.Bold,
                fontFamily = googleSansFamily,
                textAlign = TextAlign.Center,
            )
            // Only a factory is given and there is no update block, so the TextView text is built
            // once, when the view is created. A later state with a different companyName does not
            // reach this view while it stays in composition.
            AndroidView(
                modifier = Modifier.padding(all = dimensionResource(id = R.dimen.margin_16dp)),
                factory = { context ->
                    val grayTwo = context.getColor(R.color.gray_2)
                    val regularFont = ResourcesCompat.getFont(context, R.font.beauty_regular)

                    TextView(context).apply {
                        gravity = Gravity.CENTER
                        // Typeface.create applies the NORMAL style to the regular font loaded just
                        // above, and the view then draws its text with that typeface and the gray
                        // color.
                        typeface = Typeface.create(regularFont, Typeface.NORMAL)
                        setTextColor(grayTwo)
                        // FROM_HTML_MODE_COMPACT needs API 24 or later. The formatted string is
                        // parsed as HTML, so markup in the resource is rendered and companyName is
                        // escaped before it is inserted.
                        text = Html.fromHtml(
                            context.getString(
                                R.string.review_succesfully_secondary,
                                state.companyName?.let { Html.escapeHtml(it) }
                            ),
                            Html.FROM_HTML_MODE_COMPACT
                        )
                    }
                },
            )
        }

        // Remembering the interaction source keeps the press state across recompositions, and the
        // same instance is shared by clickable and its ripple.
        val interactionSource = remember { MutableInteractionSource() }
        // clickable comes after padding, so the touch area and the bounded gray ripple cover only
        // the card body and not the 16dp margin around it. On click, the lambda from the latest
        // composition reads the four company fields from its state: companyId is a plain Int,
        // while name, icon and address are passed on even when they are null.
        Card(
            modifier = Modifier
                .padding(all = dimensionResource(id = R.dimen.margin_16dp))
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(
                        bounded = true,
                        color = colorResource(id = R.color.gray_2)
                    ),
                    onClick = {
                        onCardClick?.invoke(
                            state.companyId,
                            state.companyName,
                            state.companyIcon,
                            state.companyAddress
                        )
                    }
                ),
            colors = CardDefaults.cardColors(
                containerColor = colorResource(id = R.color.white_or_gray_06),
                contentColor = colorResource(id = R.color.white_or_gray_06)
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 0.dp,
                pressedElevation = 0.dp
            )
        ) {
            // The middle column has weight 1f, so it takes whatever width the two icons leave and
            // pushes the arrow to the end edge. Both icons are vertically centered, while the text
            // column keeps the row's top alignment.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                content = {
                    Image(
                        painter = painterResource(R.drawable.ic_complaint),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .padding(start = dimensionResource(R.dimen.margin_16dp))
                    )
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(
                                start = dimensionResource(R.dimen.margin_16dp),
                                top = dimensionResource(R.dimen.margin_16dp),
                                bottom = dimensionResource(R.dimen.margin_16dp)
                            ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The title line uses the main text color at 16sp, and the line below uses
                        // the lighter gray at 14sp, so the two stack as a heading and a caption.
                        Text(
                            text = stringResource(R.string.write_complaint_2),
                            modifier = Modifier.fillMaxWidth().padding(),
                            color = colorResource(R.color.color_text),
                            fontSize = textSizeResource(R.dimen.text_size_16sp),
                            fontFamily = googleSansFamily
                        )
                        Text(
                            text = stringResource(R.string.feedback),
                            modifier = Modifier.fillMaxWidth(),
                            color = colorResource(R.color.gray_2),
                            fontSize = textSizeResource(R.dimen.text_size_14sp),
                            fontFamily = googleSansFamily
                        )
                    }
                    Image(
                        painter = painterResource(R.drawable.ic_arrow_right_7_x_12),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .padding(end = dimensionResource(R.dimen.margin_16dp))
                    )
                }
            )
        }
    }
}

/**
 * The preview passes a sample state and no callbacks, so taps in the preview trigger nothing. The
 * HTML line is still built in the AndroidView factory from the sample company name.
 */
@Preview
@Composable
fun BadReviewPreview() {
    BadReview(
        AddReviewState(
            rating = 3,
            employeeName = "Анна Петрова",
            userText = "Просто класс!",
            companyName = "Студия Пример",
            companyIcon = "https://salon.example/ru/profile/sample_profile",
            servicesNames = "Маникюр с покрытием гель-лак, Стрижка женская",
            dateTime = "2024-03-26 12:15:00"
        )
    )
}
