/*
 * Draws a blue 14 sp text label with 12 dp side margins, centered vertically in its parent's
 * height. Which text it shows depends on whether the review belongs to the current user.
 */
package ru.garnetix.module.review.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import ru.garnetix.R
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.module.review.ReviewUI

class ItemReviewVisitLabel(
    private val review: ReviewUI
) {
    @Composable
    fun invoke() {
        // fillMaxHeight lets the box take the height its parent allows, and Alignment.Center
        // centers the text within it. Padding comes first, so the margins lie outside that box.
        Box(
            Modifier
                .padding(horizontal = dimensionResource(id = R.dimen.margin_12dp))
                .fillMaxHeight(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                // The author of the review is offered a repeat visit, others the same service
                text = if (review.mine == true) {
                    stringResource(id = R.string.repeat_visit)
                } else {
                    stringResource(id = R.string.Want_the_same)
                },
                color = colorResource(id = R.color.blue),
                fontSize = 14.sp,
                fontFamily = googleSansFamily
            )
        }
    }
}
