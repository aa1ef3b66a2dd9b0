/*
 * Provides a ColumnScope content lambda rendering a single red reset-filters text row at 17sp in
 * Google Sans, meant to be handed to a column-based container as its slot content.
 */
package ru.garnetix.module.review.composable.filersScreen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.garnetix.R
import ru.garnetix.common.compose.googleSansFamily

/**
 * Because padding is applied before fillMaxWidth, the padded box fills the whole width, and the
 * text lays out in the remaining width minus 16dp each side.
 */
internal val mainResetFiltersContent: @Composable ColumnScope.() -> Unit = {
    Text(
        text = stringResource(R.string.reset_filters),
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 11.dp)
            .fillMaxWidth(),
        color = colorResource(R.color.red),
        fontSize = 17.sp,
        fontFamily = googleSansFamily
    )
}
