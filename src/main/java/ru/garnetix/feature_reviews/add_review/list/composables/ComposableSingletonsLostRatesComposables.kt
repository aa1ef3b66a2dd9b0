/*
 * Holds the four fixed action labels for lost rates: recommend, repeat booking, go to profile and
 * delete. Each one is a Text in googleSansFamily, and each is kept in an object property, so a
 * lambda is created once and reused by every caller.
 */
package ru.garnetix.feature_reviews.add_review.list.composables

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.feature_reviews.R

/**
 * Shared composable lambdas of the lost rates actions.
 */
internal object `ComposableSingletons$LostRatesComposablesKt` {
    /**
     * This label and the next two use the normal text color.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.recommend),
            color = colorResource(R.color.color_text),
            fontFamily = googleSansFamily,
        )
    }

    internal val lambda_2: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.repeat_booking),
            color = colorResource(R.color.color_text),
            fontFamily = googleSansFamily,
        )
    }

    internal val lambda_3: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.go_to_profile),
            color = colorResource(R.color.color_text),
            fontFamily = googleSansFamily,
        )
    }

    /**
     * Only the delete label is drawn in red, which sets it apart from the other actions.
     */
    internal val lambda_4: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.delete),
            color = colorResource(R.color.red),
            fontFamily = googleSansFamily,
        )
    }
}
