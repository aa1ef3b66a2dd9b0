/*
 * Wraps one paged review in a flat, rounded, full-width card inside a lazy list and hands the
 * card's body to LostRatesCardContent. The click callbacks and the two Compose state holders are
 * taken at construction and passed on unchanged, so every card built from one instance reads and
 * writes the same expanded flag and clicked position.
 */
package ru.garnetix.feature_reviews.add_review.list.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import ru.garnetix.common.entity.Icon
import ru.garnetix.common.entity.ReviewV2
import ru.garnetix.common.entity.retrofit.response.AddReviewsResponse
import ru.garnetix.feature_reviews.R
import ru.garnetix.feature_reviews.add_review.list.mvi.ReviewUI

/**
 * The caller creates and owns expandedState and clickedPositionState; this class only forwards
 * them, so their initial values and lifetime depend on the caller.
 */
internal class ReviewCardItem(
    private val reviews: LazyPagingItems<ReviewUI>,
    private val onImageClick: ((images: List<Icon>, selectedIndex: Int) -> Unit)?,
    private val onTipsClicked: ((link: String) -> Unit)?,
    private val onCommentsClick: (answer: ReviewV2.Answer?, company: AddReviewsResponse.Company?) -> Unit,
    private val expandedState: MutableState<Boolean>,
    private val clickedPositionState: MutableIntState
) {
    /**
     * The index must lie within the current item count of reviews; it is also forwarded to the
     * card content alongside clickedPosition.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // Indexing LazyPagingItems goes through its get operator, which tells Paging that the item
        // was accessed so it can load further pages. It returns null for a placeholder that has
        // not loaded yet, and that null review is passed on as is.
        val review = reviews[index]
        // animateItem exists only in LazyItemScope, hence with(itemScope). The padding has no
        // bottom side, so cards are spaced by top padding alone. Both elevations are zero, keeping
        // the card flat when pressed.
        Card(
            modifier = with(itemScope) { Modifier.fillMaxWidth().animateItem() }
                .padding(
                    start = dimensionResource(R.dimen.margin_16dp),
                    top = dimensionResource(R.dimen.margin_16dp),
                    end = dimensionResource(R.dimen.margin_16dp),
                ),
            shape = RoundedCornerShape(size = dimensionResource(R.dimen.card_corner_radius_12dp)),
            colors = CardDefaults.cardColors(
                containerColor = colorResource(id = R.color.white_or_gray_06),
                contentColor = colorResource(id = R.color.white_or_gray_06)
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 0.dp,
                pressedElevation = 0.dp,
            ),
            content = {
                LostRatesCardContent(
                    index = index,
                    review = review,
                    onImageClick = onImageClick,
                    onTipsClicked = onTipsClicked,
                    onCommentsClick = onCommentsClick,
                    expanded = expandedState,
                    clickedPosition = clickedPositionState,
                )
            }
        )
    }
}
