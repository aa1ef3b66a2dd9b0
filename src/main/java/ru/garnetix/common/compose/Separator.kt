/*
 * Draws a full-width horizontal line in gray_5, with its thickness taken from a dimension
 * resource.
 */
package ru.garnetix.common.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import ru.garnetix.common.R

@Composable
fun Separator(
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first in the chain, before full width, background and height are
    // added.
    Box(modifier = modifier
        .fillMaxWidth()
        .background(colorResource(id = R.color.gray_5))
        .height(dimensionResource(id = R.dimen.line_separator_07dp)))
}

@Preview
@Composable
fun SeparatorPreview() {
    Separator()
}
