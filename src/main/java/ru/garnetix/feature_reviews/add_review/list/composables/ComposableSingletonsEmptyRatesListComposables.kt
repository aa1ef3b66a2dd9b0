package ru.garnetix.feature_reviews.add_review.list.composables

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import ru.garnetix.feature_reviews.R

/**
 * Shared composable lambdas of the empty rates list.
 */
internal object `ComposableSingletons$EmptyRatesListComposablesKt` {
    // Vertical gap used as a list item.
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            Modifier.height(
                dimensionResource(R.dimen.margin_16dp),
            ),
        )
    }
}
