/*
 * Renders a tappable card holding the reviews filter row, for use inside a lazy list item. Each
 * tap calls the bottom-sheet callback passed to the constructor. The card color comes from a color
 * resource.
 */
package ru.garnetix.module.review.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import ru.garnetix.R

class FilterCardItem(
    private val showBottomSheet: () -> Unit,
) {
    /**
     * This is an extension on LazyItemScope, so callers must run it from a lazy list item's
     * content, for example with(filterCardItem) { invoke() }.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        Card(
            onClick = { showBottomSheet() },
            modifier = Modifier
                .padding(end = 8.dp),
            content = { ReviewsListFilterRow() },
            colors = CardDefaults.cardColors(
                containerColor = colorResource(id = R.color.white_or_gray_06),
            )
        )
    }
}
