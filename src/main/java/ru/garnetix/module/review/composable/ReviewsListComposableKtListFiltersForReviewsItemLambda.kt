/*
 * Renders the clear-filters card as one lazy list item. Its look depends on the shared
 * leastOneFiltersIsSelected state, and reading that state during composition makes the card
 * recompose whenever it changes. A tap calls clearFilter, and the card's content is
 * ReviewsListDeleteIcon.
 */
package ru.garnetix.module.review.composable

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.garnetix.R
import ru.garnetix.common.compose.rippleClickable

/** "Clear filters" card; it collapses to zero width while no filter is selected. */
internal class ReviewsListComposableKtListFiltersForReviewsItemLambda(
    private val clearFilter: () -> Unit,
    private val leastOneFiltersIsSelected: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // When a filter is selected, the card gets 8 dp end padding and its natural width;
        // otherwise it gets 1 dp padding and 0 dp width. animateContentSize sits before width, so
        // the width change is animated.
        val modifier = Modifier
            .padding(end = if (leastOneFiltersIsSelected.value) 8.dp else 1.dp)
            .animateContentSize()
            .width(if (leastOneFiltersIsSelected.value) Dp.Unspecified else 0.dp)
            .clip(RoundedCornerShape(12.dp))
        // clearFilter is attached on every composition, whatever the selection state.
        Card(
            modifier = modifier.rippleClickable { clearFilter() },
            colors = CardDefaults.cardColors(containerColor = colorResource(R.color.neon_red_for_clear_filters))
        ) {
            ReviewsListDeleteIcon()
        }
    }
}
