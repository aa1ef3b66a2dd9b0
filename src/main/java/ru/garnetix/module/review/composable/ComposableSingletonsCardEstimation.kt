/*
 * Holds prebuilt composable lambdas for a review card: one draws a single small orange star for
 * each index of a lazy list, the other fills its parent and centers a label asking for a review.
 * Both are plain fields, so callers pass them as content slots without building new lambdas.
 */
package ru.garnetix.module.review.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ru.garnetix.R
import ru.garnetix.common.compose.googleSansFamily

/**
 * Reading the star lambda's padding, index 0 starts flush, so five stars take 5 × 8dp + 4 × 3dp =
 * 52dp of width.
 */
object `ComposableSingletons$CardEstimationKt` {

    // Star icon of a rating row; every star after the first is shifted by 3dp
    @JvmField
    val lambda_1: @Composable LazyItemScope.(Int) -> Unit = { it: Int ->
        Icon(
            painterResource(id = R.drawable.ic_star_32), "",
            modifier = Modifier
                .padding(start = if (it == 0) 0.dp else 3.dp)
                .size(8.dp),
            tint = colorResource(id = R.color.orange)
        )
    }

    /**
     * The Box fills whatever space the calling column gives it, so the label stays centered both
     * ways in that area.
     */
    @JvmField
    val lambda_2: @Composable ColumnScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // Text, modifier and color are passed by position. The fixed 142dp width with centered
            // alignment makes longer translations wrap into centered lines instead of widening the
            // box.
            Text(
                text = stringResource(R.string.write_review),
                Modifier.width(142.dp),
                colorResource(id = R.color.blue),
                fontSize = 14.sp,
                fontFamily = googleSansFamily,
                textAlign = TextAlign.Center,
            )
        }
    }
}
