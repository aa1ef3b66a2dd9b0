/*
 * Builds the action items of a per-review dropdown menu for the review at clickedPosition in a
 * paged list. Each item reads that review again when clicked, passes its fields to an optional
 * callback, and then closes the menu by setting expanded to false. Missing values fall back to 0,
 * 0L or an empty string. Share and book-again appear only when the review qualifies, while company
 * profile and delete always appear, separated by a thin strip. clickedPosition must hold an index
 * inside reviews whenever this content composes, because every branch indexes reviews with it.
 */
package ru.garnetix.feature_reviews.add_review.list.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.paging.compose.LazyPagingItems
import ru.garnetix.feature_reviews.R
import ru.garnetix.feature_reviews.add_review.list.mvi.ReviewUI

/**
 * The ColumnScope receiver means this must be called from column-scoped content, such as a
 * DropdownMenu content lambda.
 */
@Composable
internal fun ColumnScope.LostRatesDropdownMenuContent(
    reviews: LazyPagingItems<ReviewUI>,
    clickedPosition: MutableIntState,
    onShareClick: ((Int, String) -> Unit)?,
    expanded: MutableState<Boolean>,
    onBookAgainClick: ((Long, Int, String, String?) -> Unit)?,
    onCompanyProfileClick: ((Int, String) -> Unit)?,
    onDeleteReviewClick: ((ReviewUI) -> Unit)?,
) {
    //если рейтинг больше 3 - выводим кнопку "Поделиться"
    if ((reviews[clickedPosition.intValue]?.rating
            ?: 0) > 3
    ) {
        // A review that is not loaded yet (null) counts as rating 0 and hides the item; rating 4
        // shows it, rating 3 hides it.
        DropdownMenuItem(
            text = { Text(stringResource(R.string.share)) },
            onClick = {
                onShareClick?.invoke(
                    reviews[clickedPosition.intValue]?.company?.id ?: 0,
                    reviews[clickedPosition.intValue]?.company?.name ?: ""
                )
                expanded.value = false
            },
        )
    }
    //для отзывов без записи (appointmentId == 0) не выводим кнопку
    if (reviews[clickedPosition.intValue]?.appointmentId != 0L) {
        // A null review also passes this check (null != 0L), so the item shows and then sends
        // appointmentId 0L.
        DropdownMenuItem(
            text = { Text(stringResource(R.string.book_again)) },
            onClick = {
                onBookAgainClick?.invoke(
                    reviews[clickedPosition.intValue]?.appointmentId
                        ?: 0L,
                    reviews[clickedPosition.intValue]?.company?.id
                        ?: 0,
                    reviews[clickedPosition.intValue]?.company?.name ?: "",
                    reviews[clickedPosition.intValue]?.type
                )
                expanded.value = false
            },
        )
    }
    // Always shown; a missing review sends company id 0 and an empty name.
    DropdownMenuItem(
        text = { Text(stringResource(R.string.company_profile)) },
        onClick = {
            onCompanyProfileClick?.invoke(
                reviews[clickedPosition.intValue]?.company?.id ?: 0,
                reviews[clickedPosition.intValue]?.company?.name ?: ""
            )
            expanded.value = false
        },
    )
    // Full-width strip, 4dp tall, that separates the delete item from the navigation items above
    // it.
    Spacer(
        modifier = Modifier
            .height(dimensionResource(R.dimen.margin_4dp))
            .fillMaxWidth()
            .background(
                color = colorResource(id = R.color.gray_07_or_gray_06),
            )
    )
    DropdownMenuItem(
        text = { Text(stringResource(R.string.delete_review)) },
        onClick = {
            reviews[clickedPosition.intValue]?.let {
                // Receives the whole ReviewUI; for a null review nothing is invoked, but the menu
                // still closes.
                onDeleteReviewClick?.invoke(it)
            }
            expanded.value = false
        },
    )
}
