/*
 * Builds an empty-state screen for the review dialog: a header with a centered title and a close
 * icon, a flat card with an image, a bold title and an HTML message that names the company, then
 * either a spacer or a full-width button. EmptyReviewView reads only companyName from
 * MainReviewState. It passes clicks out through its two optional callbacks, so the caller decides
 * what closing and the button do. The button's label comes from the file-level
 * viewOtherReviewsButtonContent lambda, and EmptyViewPreview renders the screen with a sample
 * state.
 */
package ru.garnetix.feature_reviews.add_review.main.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.common.compose.textSizeResource
import ru.garnetix.feature_reviews.R
import android.graphics.Typeface
import android.text.Html
import android.view.Gravity
import android.widget.TextView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.res.ResourcesCompat
import ru.garnetix.feature_reviews.add_review.main.MainReviewDialog
import ru.garnetix.feature_reviews.add_review.main.mvi.MainReviewState

/**
 * The lambda is typed as a RowScope extension so it can be handed straight to a Button as its
 * content slot. It is built once at file level and reused by the button at the bottom of
 * EmptyReviewView.
 */
internal val viewOtherReviewsButtonContent: @Composable RowScope.() -> Unit =
    {
        Text(
            text = stringResource(R.string.view_other_reviews),
            color = colorResource(R.color.white),
            fontSize = textSizeResource(R.dimen.text_size_14sp),
            fontWeight = FontWeight.Bold,
            fontFamily = googleSansFamily,
        )
    }

/**
 * type picks between the button and a spacer: null (the default) or any value other than
 * MODE_REVIEWS_LIST shows the button. Both callbacks are nullable and called with ?.invoke, so
 * leaving one null makes that click do nothing.
 */
@Composable
fun EmptyReviewView(
    type: Int? = null,
    state: MainReviewState,
    onCloseClick: (() -> Unit)? = null,
    onButtonClick: (() -> Unit)? = null
) {
    // The column scrolls because imePadding and navigationBarsPadding reduce its usable height.
    // Without scrolling, the card and button could be pushed out of reach when the keyboard is
    // open.
    val scrollState = rememberScrollState()

    Column(
        modifier = Modifier
            .verticalScroll(scrollState)
            .fillMaxHeight()
            .imePadding()
            .navigationBarsPadding()
    ) {
        // The Box lets the title span the full width and stay centered while the close icon
        // overlays it at the top-end corner.
        Box(modifier = Modifier.padding(dimensionResource(id = R.dimen.margin_16dp))) {
            Text(
                text = stringResource(id = R.string.rate_visit),
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center),
                color = colorResource(id = R.color.color_text),
                fontSize = textSizeResource(id = R.dimen.text_size_18sp),
                fontWeight = FontWeight.Bold,
                fontFamily = googleSansFamily,
                textAlign = TextAlign.Center
            )

            // Modifier order sets the geometry here. The background is applied before size, so the
            // gray circle fills the whole 30dp. padding(8dp) then insets the glyph, and because
            // clickable comes after the padding, only the inner 14dp square takes taps.
            Icon(
                painter = painterResource(id = R.drawable.ic_close),
                contentDescription = "",
                modifier = Modifier
                    .background(colorResource(id = R.color.gray_6), shape = CircleShape)
                    .align(Alignment.TopEnd)
                    .size(30.dp)
                    .padding(8.dp)
                    .clickable(onClick = { onCloseClick?.invoke() }),
                tint = colorResource(id = R.color.gray_2)
            )
        }

        // Both elevations are 0dp, so the card stays flat when pressed. The texts inside set their
        // own colors, so the card's contentColor does not affect them.
        Card(
            modifier = Modifier.padding(dimensionResource(id = R.dimen.margin_16dp)),
            colors = CardDefaults.cardColors(
                containerColor = colorResource(id = R.color.white_or_gray_06),
                contentColor = colorResource(id = R.color.white_or_gray_06)
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 0.dp,
                pressedElevation = 0.dp
            )
        ) {
            // align(CenterHorizontally) is available because Card lays out its content in a
            // ColumnScope.
            Image(
                painter = painterResource(id = R.drawable.ic_review_saved),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(
                        top = dimensionResource(id = R.dimen.margin_44dp),
                        bottom = dimensionResource(id = R.dimen.margin_16dp)
                    )
            )

            Text(
                text = stringResource(id = R.string.there_is_no_visits),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = 0.dp),
                color = colorResource(id = R.color.color_text),
                fontSize = textSizeResource(id = R.dimen.text_size_16sp),
                fontWeight = FontWeight.Bold,
                fontFamily = googleSansFamily,
                textAlign = TextAlign.Center
            )

            // A platform TextView hosts the message because the text is a Spanned from
            // Html.fromHtml, which a plain Compose Text does not render. For example, a company
            // name "A & B" is escaped to "A &amp; B" before parsing and displays as "A & B".
            AndroidView(
                factory = { context ->
                    TextView(context).apply {
                        gravity = Gravity.CENTER
                        typeface = Typeface.create(
                            ResourcesCompat.getFont(context, R.font.beauty_regular),
                            Typeface.NORMAL
                        )
                        // Color, gravity and typeface are all set in the factory, so, like the
                        // text, they are applied once when the view is created.
                        setTextColor(context.getColor(R.color.gray_2))
                        // The message is built once, inside the factory, and there is no update
                        // block, so the companyName that state holds when the TextView is first
                        // created is the one shown. The two strings are joined with a single space
                        // and parsed as HTML, so markup in either resource is rendered, while the
                        // company name is escaped and shown as text.
                        text = Html.fromHtml(
                            "${context.getString(R.string.there_is_no_visits_message_1)} ${
                                context.getString(
                                    R.string.there_is_no_visits_message_2,
                                    state.companyName?.let { Html.escapeHtml(it) }
                                )
                            }",
                            Html.FROM_HTML_MODE_COMPACT
                        )
                    }
                },
                modifier = Modifier
                    .padding(
                        start = dimensionResource(id = R.dimen.margin_16dp),
                        top = dimensionResource(id = R.dimen.margin_8dp),
                        end = dimensionResource(id = R.dimen.margin_16dp),
                        bottom = dimensionResource(id = R.dimen.margin_44dp)
                    )

            )
        }

        // The reviews-list mode shows a spacer instead of the action button
        if (type == MainReviewDialog.MODE_REVIEWS_LIST) {
            // The 24dp spacer keeps some bottom space under the card when the button is left out.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(24.dp),
            )
        } else {
            // padding comes before fillMaxWidth, so the button fills the width minus a 16dp margin
            // on each side. The corner radius comes from a dimension resource.
            Button(
                onClick = { onButtonClick?.invoke() },
                modifier = Modifier
                    .padding(dimensionResource(id = R.dimen.margin_16dp))
                    .fillMaxWidth(),
                shape = RoundedCornerShape(
                    dimensionResource(id = R.dimen.card_corner_radius_12dp)
                ),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(id = R.color.blue),
                ),
                content = viewOtherReviewsButtonContent
            )
        }
    }
}

/**
 * Preview entry point for the layout tools; it needs no arguments, so it supplies its own state.
 */
@Composable
@Preview
fun EmptyViewPreview() {
    // Only the state is given: type stays null, so the button branch is drawn, and both callbacks
    // stay null, so clicks do nothing. The empty visits list is never read by EmptyReviewView;
    // only companyName reaches the message.
    EmptyReviewView(
        state = MainReviewState(
            visitsUi = arrayListOf(),
            companyName = "Лиса в биуди",
        )
    )
}
