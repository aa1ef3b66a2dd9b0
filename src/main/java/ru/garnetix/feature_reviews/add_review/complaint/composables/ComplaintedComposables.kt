/*
 * Shows the confirmation screen that appears after a complaint is sent. It is a scrollable column
 * with a header row, then a card holding an image, a title and a description. The only behaviour
 * is the optional onClick callback, which runs when the "ready" label in the header's top-end
 * corner is tapped. Everything else is static styling taken from resources.
 */
package ru.garnetix.feature_reviews.add_review.complaint.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.common.compose.textSizeResource
import ru.garnetix.feature_reviews.R

/**
 * onClick is nullable and defaults to null. Because it is called with a safe call, leaving it out
 * keeps the ready label clickable, but a tap does nothing.
 */
@Composable
fun ComplaintSent(
    onClick: (() -> Unit)? = null) {
    // The scroll state is remembered so the scroll position survives recomposition.
    val state = rememberScrollState()
    // imePadding and navigationBarsPadding inset the content from the on-screen keyboard and the
    // navigation bar. verticalScroll lets the content still be reached when those insets leave too
    // little height.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .verticalScroll(state)
            .fillMaxHeight()
            .imePadding()
            .navigationBarsPadding()
    ) {
        // The Box layers its two texts: the title is centered across the full width and the ready
        // label is pinned to the top end, so both sit on one line without pushing each other
        // aside.
        Box(
            modifier = Modifier
                .padding(dimensionResource(id = R.dimen.margin_16dp)),
            contentAlignment = Alignment.TopStart) {
            // With fillMaxWidth and centered text, the title stays centered on the screen whatever
            // the width of the ready label.
            Text(modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center),
                text = stringResource(id = R.string.complaint),
                color = colorResource(id = R.color.color_text),
                fontSize = textSizeResource(id = R.dimen.text_size_18sp),
                fontWeight = FontWeight.Bold,
                fontFamily = googleSansFamily,
                textAlign = TextAlign.Center,
                )
            // This label comes after the title, so it is drawn on top and gets the taps where the
            // two overlap.
            Text(modifier = Modifier
                .align(Alignment.TopEnd)
                .clickable {
                    onClick?.invoke()
                },
                text = stringResource(id = R.string.ready),
                color = colorResource(id = R.color.blue),
                fontWeight = FontWeight.Bold,
                fontFamily = googleSansFamily,
            )
        }
        // Container and content colours use the same resource, and elevation is zero both at rest
        // and when pressed, so the card looks like a flat tinted panel. Each Text inside sets its
        // own colour.
        Card(
            modifier = Modifier
                .padding(dimensionResource(R.dimen.margin_16dp)),
            colors = CardDefaults.cardColors(
                containerColor = colorResource(id = R.color.white_or_gray_06),
                contentColor = colorResource(id = R.color.white_or_gray_06),
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 0.dp,
                pressedElevation = 0.dp,
            ),
        ) {
            // Aligning with CenterHorizontally works here because the Card's content lambda is a
            // ColumnScope.
            Image(
                painter = painterResource(id = R.drawable.ic_review_saved),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(
                        top = dimensionResource(R.dimen.margin_16dp),
                        bottom = dimensionResource(R.dimen.margin_16dp)
                    )
            )
            Text(
                text = stringResource(R.string.complainted_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = 0.dp),
                color = colorResource(R.color.color_text),
                fontSize = textSizeResource(R.dimen.text_size_16sp),
                fontWeight = FontWeight.Bold,
                fontFamily = googleSansFamily,
                textAlign = TextAlign.Center
            )
            // This bottom padding is the card's only spacing below its content, since the card has
            // no inner padding of its own.
            Text(
                text = stringResource(R.string.complainted_desription),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = dimensionResource(R.dimen.margin_16dp)),
                color = colorResource(R.color.gray_2),
                fontSize = textSizeResource(R.dimen.text_size_14sp),
                fontFamily = googleSansFamily,
                textAlign = TextAlign.Center
            )
        }

    }
}

/**
 * The preview uses the default null callback, so tapping ready in the preview has no effect.
 */
@Preview
@Composable
fun ComplaintSentPreview() {
    ComplaintSent()
}
