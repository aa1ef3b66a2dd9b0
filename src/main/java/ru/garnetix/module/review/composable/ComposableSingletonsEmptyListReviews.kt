/*
 * Provides the content for a review list that has no written reviews. A centered column shows a
 * bold headline, then a smaller explanatory line just below it, with both strings and colors taken
 * from app resources.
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
 * The single lambda here is a plain field that callers pass as the content slot of a column.
 */
object `ComposableSingletons$EmptyListReviewsKt` {

    /**
     * Here fillMaxWidth makes CenterHorizontally center both lines across the full parent width
     * rather than within the wider text. The vertical padding comes from a dimension resource, so
     * it follows resource overrides.
     */
    @JvmField
    val lambda_1: @Composable ColumnScope.() -> Unit = {
        Column(
            modifier = Modifier
                .padding(vertical = dimensionResource(id = R.dimen.margin_16dp))
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 15sp bold headline sits above the 13sp regular line to set the visual order.
            Text(
                text = stringResource(id = R.string.no_reviews_only_ratings),
                fontWeight = FontWeight.Bold,
                color = colorResource(id = R.color.color_text),
                fontSize = 15.sp,
                fontFamily = googleSansFamily
            )
            // The top padding keeps a small gap between the headline and this line. Without it,
            // the two texts would touch.
            Text(
                modifier = Modifier
                    .padding(top = dimensionResource(id = R.dimen.margin_4dp)),
                text = stringResource(id = R.string.specialist_has_no_reviews),
                color = colorResource(id = R.color.color_text),
                fontSize = 13.sp,
                fontFamily = googleSansFamily
            )
        }

    }
}
