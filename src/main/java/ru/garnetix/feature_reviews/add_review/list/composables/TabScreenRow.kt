/*
 * Draws one tab header: the title text, then a vertically centred box that shows a red badge with
 * the visit count from the state, but only on the first tab.
 */
package ru.garnetix.feature_reviews.add_review.list.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Badge
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.feature_reviews.R
import ru.garnetix.feature_reviews.add_review.list.mvi.ReviewListState

@Composable
internal fun TabScreenRow(title: String, index: Int, state: ReviewListState) {

    Row(
        modifier = Modifier.wrapContentHeight(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = title,
            fontFamily = googleSansFamily
        )

        // The start padding uses the margin_4dp dimension to keep the badge apart from the title.
        Box(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(start = dimensionResource(id = R.dimen.margin_4dp)),
            contentAlignment = Alignment.TopStart
        ) {


            // The badge appears only when index is 0 and visitsUi is non-null and non-empty, since
            // a null list counts as 0. For example, three visits on tab 0 show "3", while tab 1
            // never shows a badge.
            if (index == 0 && (state.visitsUi?.size ?: 0) > 0)
                Badge(
                    containerColor = colorResource(id = R.color.red),
                    contentColor = colorResource(id = R.color.white)
                ) {
                    Text(
                        text = "${state.visitsUi?.size}",
                        fontFamily = googleSansFamily
                    )
                }


        }

    }

}
