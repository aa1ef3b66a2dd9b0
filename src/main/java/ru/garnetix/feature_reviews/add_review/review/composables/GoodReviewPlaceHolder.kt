/*
 * Draws the screen shown once a review is saved, reading the company name, company id, tips link,
 * appointment id and type from AddReviewState. Everything sits in one scrolling column: a header
 * with a tappable ready label, a card with an image and two texts, and a row of two or three
 * tappable cards. The only state it keeps is the scroll position. Every tap goes to an optional
 * callback, so when a caller passes no handler the tap does nothing, which is how the preview at
 * the end of the file runs without any.
 */
package ru.garnetix.feature_reviews.add_review.review.composables

import android.graphics.Typeface
import android.text.Html
import android.view.Gravity
import android.widget.TextView
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.common.compose.textSizeResource
import ru.garnetix.feature_reviews.R
import ru.garnetix.feature_reviews.add_review.review.mvi.AddReviewState

/**
 * Every callback defaults to null and is called with ?.invoke, so a caller wires up only the
 * actions it needs; unwired cards still show and take clicks but do nothing.
 */
@Composable
internal fun GoodReview(
    state: AddReviewState,
    onReadyClick: (() -> Unit)? = null,
    onTipsUrlClick: ((String) -> Unit)? = null,
    onCompanyClick: ((Int, String) -> Unit)? = null,
    onAppointmentClick: ((Long, String?) -> Unit)? = null,
) {
    // Remembered so the scroll offset survives recomposition instead of resetting to the top each
    // time state changes.
    val verticalScroll = rememberScrollState()

    // verticalScroll is the outermost modifier, so the keyboard and navigation bar insets added
    // after it pad the scrolled content itself; this lets the bottom card row be scrolled clear of
    // those bars.
    Column(
        modifier = Modifier
            .verticalScroll(verticalScroll)
            .fillMaxHeight()
            .imePadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Both header texts share this box: the title is laid out first across the full width, and
        // the ready label is drawn after it, on top at the top end.
        Box(
            modifier = Modifier.padding(
                all = dimensionResource(id = R.dimen.margin_16dp)
            ),
            contentAlignment = Alignment.TopStart
        ) {
            // fillMaxWidth with centered text keeps the title centered on the whole width,
            // whatever the size of the ready label beside it.
            Text(
                text = stringResource(R.string.rate_visit),
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center),
                color = colorResource(id = R.color.color_text),
                fontSize = textSizeResource(id = R.dimen.text_size_18sp),
                fontWeight = FontWeight.Bold,
                fontFamily = googleSansFamily,
                textAlign = TextAlign.Center
            )

            Text(
                text = stringResource(R.string.ready),
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .clickable {
                        // With no handler the label still takes the click, but nothing follows.
                        onReadyClick?.invoke()
                    },
                color = colorResource(id = R.color.blue),
                fontWeight = FontWeight.Bold,
                fontFamily = googleSansFamily,
            )
        }

        // Zero elevation in both the default and pressed states keeps the card flat, with no
        // shadow appearing on touch; the texts inside set their own colors, so the matching
        // content color does not hide them.
        Card(
            modifier = Modifier.padding(dimensionResource(R.dimen.margin_16dp)),
            colors = CardDefaults.cardColors(
                containerColor = colorResource(id = R.color.white_or_gray_06),
                contentColor = colorResource(id = R.color.white_or_gray_06)
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 0.dp,
                pressedElevation = 0.dp
            )
        ) {
            // Inside the card's column scope, so CenterHorizontally centers the image within the
            // card's width.
            Image(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(
                        top = dimensionResource(R.dimen.margin_16dp),
                        bottom = dimensionResource(R.dimen.margin_16dp)
                    ),
                painter = painterResource(id = R.drawable.ic_review_saved),
                contentDescription = ""
            )

            Text(
                text = stringResource(R.string.review_good_succesfully),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = 0.dp),
                color = colorResource(id = R.color.color_text),
                fontSize = textSizeResource(id = R.dimen.text_size_16sp),
                fontWeight = FontWeight.Bold,
                fontFamily = googleSansFamily,
                textAlign = TextAlign.Center
            )

            // Rendered as a TextView so the HTML markup of the string resource is supported
            AndroidView(factory = { ctx ->
                TextView(ctx).apply {
                    // The factory block runs only when the TextView is first created; AndroidView
                    // is given no update block, so the styling and text set here are fixed from
                    // that point.
                    gravity = Gravity.CENTER
                    // Wraps the bundled font resource in a plain NORMAL style so it matches the
                    // weight of the surrounding Compose text.
                    typeface = Typeface.create(
                        ResourcesCompat.getFont(ctx, R.font.beauty_regular),
                        Typeface.NORMAL
                    )
                    // context here is the TextView's own context, taken from ctx above, so
                    // theme-dependent colors resolve the same way.
                    setTextColor(context.getColor(R.color.gray_2))
                    // The company name is escaped before it is put into the HTML string, so
                    // characters such as < or & in a name show as text and do not become tags;
                    // COMPACT mode puts single line breaks between block elements. Because this
                    // sits in the factory, a companyName that arrives after first composition is
                    // not shown.
                    text = Html.fromHtml(
                        context.getString(
                            R.string.review_succesfully_secondary,
                            state.companyName?.let { Html.escapeHtml(it) }
                        ),
                        Html.FROM_HTML_MODE_COMPACT
                    )
                }
            },
                modifier = Modifier.padding(dimensionResource(R.dimen.margin_16dp))
            )

        }

        Row(
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen.margin_16dp),
                end = dimensionResource(R.dimen.margin_16dp),
                bottom = dimensionResource(R.dimen.margin_16dp)
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The tips card is only added when a link exists. Every card carries weight 1f, so the
            // row splits its free width evenly: on a 328dp row, three cards get (328 - 16) / 3 =
            // 104dp each after the two 8dp spacers, and two cards get (328 - 8) / 2 = 160dp each.
            if (state.tipsUrl != null) {
                Card(
                    modifier = Modifier
                        .weight(1f)
                        .clickable {
                            // Passes the same tipsUrl that made this card appear, so the handler
                            // always gets a non-null link.
                            onTipsUrlClick?.invoke(state.tipsUrl)
                        },
                    colors = CardDefaults.cardColors(
                        containerColor = colorResource(id = R.color.white_or_gray_06),
                        contentColor = colorResource(id = R.color.white_or_gray_06)
                    ),
                    elevation = CardDefaults.cardElevation(
                        defaultElevation = 0.dp,
                        pressedElevation = 0.dp
                    )
                ) {
                    // Each card pins its label to the top start and the arrow to the top end. Both
                    // use the parent top, so the arrow's 9dp top padding puts it about level with
                    // the label's 8dp padding.
                    ConstraintLayout {
                        val (text, icon) = createRefs()

                        Text(
                            modifier = Modifier
                                .padding(all = dimensionResource(id = R.dimen.margin_8dp))
                                .constrainAs(text) {
                                    start.linkTo(parent.start)
                                    top.linkTo(parent.top)
                                },
                            text = stringResource(R.string.tips_npr),
                            fontFamily = googleSansFamily,
                            color = colorResource(id = R.color.color_text)
                        )

                        Image(
                            painter = painterResource(id = R.drawable.ic_arrow_forward),
                            contentDescription = "Icon",
                            modifier = Modifier
                                .padding(
                                    top = dimensionResource(R.dimen.margin_9dp),
                                    end = dimensionResource(R.dimen.margin_9dp)
                                )
                                .constrainAs(icon) {
                                    end.linkTo(parent.end)
                                    top.linkTo(parent.top)
                                }
                        )
                    }
                }
                // Sits inside the condition, so no gap is left at the start of the row when the
                // tips card is absent.
                Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.margin_8dp)))
            }

            // Always shown; it uses the color_card background, which differs from the tips card's
            // background.
            Card(
                modifier = Modifier
                    .weight(1f)
                    .clickable {
                        // The company tap only reaches the handler when a company name exists;
                        // with a null name the click is taken but ignored, even if a handler was
                        // given.
                        state.companyName?.let {
                            onCompanyClick?.invoke(state.companyId, it)
                        }
                    },
                colors = CardDefaults.cardColors(
                    containerColor = colorResource(id = R.color.color_card),
                    contentColor = colorResource(id = R.color.color_card)
                ),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 0.dp,
                    pressedElevation = 0.dp
                )
            ) {
                ConstraintLayout {
                    val (text, icon) = createRefs()

                    Text(
                        modifier = Modifier
                            .padding(all = dimensionResource(id = R.dimen.margin_8dp))
                            .constrainAs(text) {
                                start.linkTo(parent.start)
                                top.linkTo(parent.top)
                            },
                        text = stringResource(R.string.view_company),
                        fontFamily = googleSansFamily,
                        color = Color.White
                    )

                    Image(
                        painter = painterResource(id = R.drawable.ic_arrow_forward),
                        contentDescription = "Icon",
                        modifier = Modifier
                            .padding(
                                top = dimensionResource(R.dimen.margin_9dp),
                                end = dimensionResource(R.dimen.margin_9dp)
                            )
                            .constrainAs(icon) {
                                end.linkTo(parent.end)
                                top.linkTo(parent.top)
                            }
                    )
                }
            }

            // Always present, since the company and visit cards are both always shown and need a
            // gap between them.
            Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.margin_8dp)))

            Card(
                modifier = Modifier
                    .weight(1f)
                    .clickable {
                        // Unlike the company card, this one fires whenever a handler exists; the
                        // type is passed through as it is and may be null, as the callback's
                        // String? parameter allows.
                        onAppointmentClick?.invoke(state.appointmentId, state.type)
                    },
                colors = CardDefaults.cardColors(
                    containerColor = colorResource(id = R.color.color_card),
                    contentColor = colorResource(id = R.color.color_card)
                ),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 0.dp,
                    pressedElevation = 0.dp
                )
            ) {
                ConstraintLayout {
                    val (text, icon) = createRefs()

                    Text(
                        modifier = Modifier
                            .padding(all = dimensionResource(id = R.dimen.margin_8dp))
                            .constrainAs(text) {
                                start.linkTo(parent.start)
                                top.linkTo(parent.top)
                            },
                        text = stringResource(R.string.view_visit),
                        fontFamily = googleSansFamily,
                        color = Color.White
                    )

                    Image(
                        painter = painterResource(id = R.drawable.ic_arrow_forward),
                        contentDescription = "Icon",
                        modifier = Modifier
                            .padding(
                                top = dimensionResource(R.dimen.margin_9dp),
                                end = dimensionResource(R.dimen.margin_9dp)
                            )
                            .constrainAs(icon) {
                                end.linkTo(parent.end)
                                top.linkTo(parent.top)
                            }
                    )
                }
            }

        }

    }

}

/**
 * Renders the screen with sample state and no callbacks, so every tap in the preview does nothing.
 */
@Preview
@Composable
fun GoodReviewPreview() {
    // Fields not named here take their AddReviewState defaults. Whether the tips card shows
    // depends on the default for tipsUrl, and the secondary text gets the escaped sample company
    // name.
    GoodReview(
        state = AddReviewState(
            companyName = "Студия Пример",
            companyIcon = "https://profile.example/ru/profile/sample_salon",
            dateTime = "2024-03-26 12:15:00",
            employeeName = "Анна Петрова",
            servicesNames = "Маникюр с покрытием гель-лак, Стрижка женская",
            rating = 3,
            userText = "Просто класс!"
        )
    )
}
