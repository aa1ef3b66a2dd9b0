/*
 * Draws one star of a rating row, chosen by a zero-based index. The first star has no start
 * padding and later ones get 8 dp, so stars sit 8 dp apart. Each star is 20 dp and is tinted
 * orange or gray by comparing its position with review.rating.
 */
package ru.garnetix.module.review.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ru.garnetix.R
import ru.garnetix.module.review.ReviewUI

class ItemReviewStarIcon(
    private val review: ReviewUI,
) {
    @Composable
    operator fun invoke(
        index: Int
    ) {
        Icon(
            painterResource(id = R.drawable.ic_star_32),
            contentDescription = "",
            modifier = Modifier
                .padding(start = if (index == 0) 0.dp else 8.dp)
                .size(20.dp),
            // Stars above the review rating are drawn gray
            tint = if (index + 1 > review.rating) {
                // For rating 3, index 3 gives 4 > 3 and is gray, while index 2 gives 3 and stays
                // orange.
                colorResource(id = R.color.gray_4)
            } else {
                colorResource(id = R.color.orange)
            },
        )
    }
}
