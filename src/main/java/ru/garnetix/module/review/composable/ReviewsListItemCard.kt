/*
 * Renders one lazy-list item as a full-width card, inset 16dp at start, top and end, with the
 * white_or_gray_06 container color and the empty-reviews message inside.
 */
package ru.garnetix.module.review.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import ru.garnetix.R

/**
 * Элемент списка: карточка с пустым контентом.
 */
@Composable
fun LazyItemScope.ReviewsListItemCard() {
    Card(
        modifier = Modifier
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            .fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = colorResource(R.color.white_or_gray_06)
        )
    ) {
        // The Card content lambda runs in ColumnScope, which is what allows this ColumnScope
        // extension to be called here.
        ReviewsListEmptyContent()
    }
}
