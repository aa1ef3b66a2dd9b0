/*
 * Holds three reusable composable lambdas: one draws a bold send label inside a row, and two
 * insert fixed-width gaps as lazy list items. Each is an internal var, so code in the module can
 * read it or swap in another lambda.
 */
package ru.garnetix.feature_reviews.add_review.review.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.common.compose.textSizeResource
import ru.garnetix.feature_reviews.R

/**
 * Keeps the lambdas as properties of a single object, so each one is created once and shared by
 * every caller.
 */
object `ComposableSingletons$AddReviewComposablesKt` {
    /**
     * Styles the send string with white colour, a 14sp size taken from resources, bold weight and
     * the shared Google Sans family. Its RowScope receiver means it can only be invoked inside a
     * row scope.
     */
    internal var lambda_1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.send),
            color = colorResource(R.color.white),
            fontSize = textSizeResource(R.dimen.text_size_14sp),
            fontWeight = FontWeight.Bold,
            fontFamily = googleSansFamily
        )
    }
    /**
     * Gap 4 dp wide with no explicit height.
     */
    internal var lambda_2: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.width(4.dp))
    }
    /**
     * Gap 1 dp wide, a quarter of lambda_2's.
     */
    internal var lambda_3: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.width(1.dp))
    }
}
