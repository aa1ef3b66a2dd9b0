/*
 * Shows an empty-state screen: an illustration, a bold title and a gray message, stacked in a
 * column that sits in the middle of the available space.
 */
package ru.garnetix.feature_reviews.add_review.list.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.common.compose.textSizeResource
import ru.garnetix.feature_reviews.R

@Composable
fun VisitsPlaceHolder(title: String, message: String) {
    // The Box fills the parent so that aligning the Column to Center places the whole group in the
    // middle of the screen.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.align(Alignment.Center)) {
            // The 44dp top and 16dp bottom padding set the gap above the illustration and between
            // it and the title.
            Image(
                painter = painterResource(id = R.drawable.ic_review_saved),
                contentDescription = "",
                modifier = Modifier.align(Alignment.CenterHorizontally)
                    .padding(top = dimensionResource(id = R.dimen.margin_44dp), bottom = dimensionResource(id = R.dimen.margin_16dp))
            )

            // The title fills the width and centers its lines with TextAlign.
            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = 0.dp),
                color = colorResource(R.color.color_text),
                fontSize = textSizeResource(R.dimen.text_size_16sp),
                fontWeight = FontWeight.Bold,
                fontFamily = googleSansFamily,
                textAlign = TextAlign.Center
            )

            // The message is centered as a block through align and keeps its default font size,
            // with 16dp side margins and a 44dp bottom margin matching the image's top margin.
            Text(
                text = message,
                modifier = Modifier
                    .padding(start = dimensionResource(id = R.dimen.margin_16dp), top = dimensionResource(id = R.dimen.margin_8dp), end = dimensionResource(id = R.dimen.margin_16dp), bottom = dimensionResource(id = R.dimen.margin_44dp))
                    .align(alignment = Alignment.CenterHorizontally),
                color = colorResource(R.color.gray_2),
                fontFamily = googleSansFamily
            )
        }
    }
}
