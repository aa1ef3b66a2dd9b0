/*
 * Draws a delete icon tinted with the red color resource; as a ColumnScope extension it can only
 * be called from inside a Column body.
 */
package ru.garnetix.module.review.composable

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ru.garnetix.R

/**
 * Иконка удаления — ic_action_delete, красная, 18dp.
 */
@Composable
fun ColumnScope.ReviewsListDeleteIcon() {
    // Padding is applied before size, so the icon takes a 34dp square: 18dp of image plus 8dp on
    // each side per axis.
    Icon(
        painter = painterResource(R.drawable.ic_action_delete),
        contentDescription = "",
        modifier = Modifier
            .padding(horizontal = 8.dp, vertical = 8.dp)
            .size(18.dp),
        tint = colorResource(R.color.red)
    )
}
