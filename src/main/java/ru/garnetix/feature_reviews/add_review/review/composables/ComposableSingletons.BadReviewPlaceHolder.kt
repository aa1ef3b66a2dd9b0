package ru.garnetix.feature_reviews.add_review.review.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.common.compose.textSizeResource
import ru.garnetix.feature_reviews.R

/**
 * Slot content for the bad-review placeholder.
 */
object `ComposableSingletons$BadReviewPlaceHolderKt` {
    /**
     * Complaint icon, then a text column, then an arrow. The column's weight(1f) takes the
     * leftover width, so long text wraps and the arrow stays at the end. Both icons override the
     * row's Top alignment with CenterVertically, so they stay centred as the text grows. Only the
     * outer icons carry the start and end margins; the column pads start, top and bottom, which
     * sets the row's height.
     */
    internal var lambda_1: @Composable ColumnScope.() -> Unit = {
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
                    // Title line: 16sp in the main text colour, above the smaller grey subtitle.
                    Text(
                        text = stringResource(R.string.write_complaint_2),
                        modifier = Modifier.fillMaxWidth().padding(),
                        color = colorResource(R.color.color_text),
                        fontSize = textSizeResource(R.dimen.text_size_16sp),
                        fontFamily = googleSansFamily
                    )
                    // Secondary line: 14sp in gray_2, under the title.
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
