/*
 * Draws one full-width card with a bold, centered notice taken from the
 * we_have_not_received_feedback string resource. It uses the same layout and colors as the empty
 * review list card.
 */
package ru.garnetix.module.review.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ru.garnetix.R

@Composable
fun EmptyRatingCompose() {
    // Only the start, top and end are padded here, so a following item sits directly under the
    // card unless the parent adds spacing.
    Card(
        modifier = Modifier
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            .fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = colorResource(
                id = R.color.white_or_gray_06,
            ),
        )
    ) {
        // The card's column scope allows horizontal centering, and the 30dp bottom padding keeps
        // space between the text and the card's lower edge.
        Text(
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 30.dp)
                .align(Alignment.CenterHorizontally),
            text = stringResource(id = R.string.we_have_not_received_feedback),
            style = TextStyle(
                fontWeight = FontWeight.Bold,
            )
        )
    }
}
