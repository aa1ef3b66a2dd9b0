/*
 * Lays out one horizontal row with a blue filter icon followed by the label from R.string.all,
 * padded 12dp sideways and 8dp vertically. It is declared on ColumnScope, so it must sit inside a
 * Column, though it uses no member of that scope.
 */
package ru.garnetix.module.review.composable

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.garnetix.R
import ru.garnetix.common.compose.googleSansFamily

/**
 * Строка с иконкой фильтра и подписью «Все».
 */
@Composable
fun ColumnScope.ReviewsListFilterRow() {
    // CenterVertically lines the icon and the 14sp label up on their midlines whatever their
    // heights.
    Row(
        modifier = Modifier
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_open_filter_reviews),
            contentDescription = "",
            tint = colorResource(R.color.blue)
        )
        // The 4dp start padding keeps the label from touching the icon.
        Text(
            text = stringResource(R.string.all),
            modifier = Modifier.padding(start = 4.dp),
            color = colorResource(R.color.color_text),
            fontSize = 14.sp,
            fontFamily = googleSansFamily
        )
    }
}
