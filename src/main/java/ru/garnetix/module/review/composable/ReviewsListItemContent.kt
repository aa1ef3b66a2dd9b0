/*
 * Wraps the reviews list's empty-results block in a full-width Material 3 card with a custom
 * container colour. It passes the reset callback on to ReviewsListCardInner, which draws the
 * content.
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
 * Контент карточки-заглушки списка отзывов (блок «Ничего не найдено»).
 *
 * @property clearFilter колбэк сброса фильтров
 * @see ReviewsListCardInner
 */
internal class ReviewsListItemContent(
    private val clearFilter: () -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Padding precedes fillMaxWidth, so the card fills the width left after the 16dp side
        // insets. There is no bottom inset.
        Card(
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp).fillMaxWidth(),
            colors = CardDefaults.cardColors(
                containerColor = colorResource(R.color.white_or_gray_06)
            )
        ) {
            // A new inner instance is created on each composition and invoked with the Card
            // content's ColumnScope.
            ReviewsListCardInner(
                clearFilter = clearFilter
            )(this)
        }
    }
}
