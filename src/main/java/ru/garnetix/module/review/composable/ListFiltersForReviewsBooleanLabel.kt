/*
 * Renders the label of a boolean review filter as one padded row with a single text. The wording
 * depends on the filter's name: the photo-only name gives the photos-only string, and any other
 * name gives the responses-only string. The text colour is read from an animated state, so the
 * label recolours while that animation runs.
 */
package ru.garnetix.module.review.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ru.garnetix.R
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.common.entity.dynamic_filter.DynamicFilter

/**
 * Подпись булева фильтра: только с фото или только с ответами.
 */
internal class ListFiltersForReviewsBooleanLabel(
    private val item: DynamicFilter,
    private val animatedTextColor: State<Color>
) {
    /**
     * The ColumnScope receiver is not used. The row is emitted into whatever column calls this.
     */
    @Composable
    operator fun invoke(receiver: ColumnScope) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The cast throws ClassCastException if item is not a SelectBoolean. Any name other
            // than that exact string, including null, falls to the else branch.
            Text(
                text = if ((item as DynamicFilter.SelectBoolean).name == "reviews_list_only_photo") {
                    stringResource(R.string.with_photos_only)
                } else {
                    stringResource(R.string.with_responses_only)
                },
                modifier = Modifier.padding(start = 4.dp),
                color = animatedTextColor.value,
                fontSize = 14.sp,
                fontFamily = googleSansFamily,
            )
        }
    }
}
