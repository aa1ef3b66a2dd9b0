/*
 * Shows a centered two-line message for a reviews list with nothing to show: a bold 15sp heading
 * over a 13sp explanation, both in the text color and the shared googleSansFamily font. It extends
 * ColumnScope, so it can be called from a Column body or from the Card content in
 * ReviewsListItemCard.
 */
package ru.garnetix.module.review.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import ru.garnetix.R
import ru.garnetix.common.compose.googleSansFamily

/**
 * Пустой контент: заголовок и сообщение о том, что отзывов нет.
 */
@Composable
fun ColumnScope.ReviewsListEmptyContent() {
    // Filling the full width and centering horizontally keeps both lines centered across the
    // parent instead of hugging the start edge.
    Column(
        modifier = Modifier
            .padding(vertical = dimensionResource(R.dimen.margin_16dp))
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.no_reviews_only_ratings),
            color = colorResource(R.color.color_text),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = googleSansFamily
        )
        // The 4dp top padding separates the explanation from the heading; both spacings come from
        // dimension resources.
        Text(
            text = stringResource(R.string.specialist_has_no_reviews),
            modifier = Modifier.padding(top = dimensionResource(R.dimen.margin_4dp)),
            color = colorResource(R.color.color_text),
            fontSize = 13.sp,
            fontFamily = googleSansFamily
        )
    }
}
