/*
 * Draws one star of a review's rating row inside a lazy list item, followed by a 4dp gap; the
 * caller invokes it once per star position, passing that position as index.
 */
package ru.garnetix.feature_reviews.add_review.list.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import ru.garnetix.feature_reviews.R
import ru.garnetix.feature_reviews.add_review.list.mvi.ReviewUI

internal class RatingStarsItem(
    private val review: ReviewUI?,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val modifier = Modifier
            .size(dimensionResource(R.dimen.margin_16dp))
        // A star is filled when rating exceeds index: with rating 3, indices 0 to 2 get ic_star_32
        // and index 3 onward the empty star, while a null review counts as rating 0, so every star
        // is empty.
        Image(
            modifier = modifier,
            painter = painterResource(
                if ((review?.rating ?: 0) > index) R.drawable.ic_star_32
                else R.drawable.ic_star_32_empty
            ),
            contentDescription = "",
        )
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.margin_4dp)))
    }
}
