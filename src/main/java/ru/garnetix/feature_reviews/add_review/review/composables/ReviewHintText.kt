/*
 * Shows a full-width grey hint whose wording is picked from the rating in the captured
 * AddReviewState.
 */
package ru.garnetix.feature_reviews.add_review.review.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.common.compose.textSizeResource
import ru.garnetix.feature_reviews.R
import ru.garnetix.feature_reviews.add_review.review.mvi.AddReviewState

internal class ReviewHintText(private val state: AddReviewState) {

    @Composable
    operator fun invoke() {
        val modifier = Modifier.fillMaxWidth()
        // Any rating up to 3 except 0 selects the negative hint, and everything else selects the
        // positive one. For example, 3 gives review_hint_bad, 4 gives review_hint_good and 0 also
        // gives review_hint_good. A negative rating would select review_hint_bad.
        val hint = stringResource(
            if (state.rating <= 3 && state.rating != 0) R.string.review_hint_bad
            else R.string.review_hint_good
        )
        Text(
            text = hint,
            modifier = modifier,
            color = colorResource(R.color.gray_4),
            fontSize = textSizeResource(id = R.dimen.text_size_16sp),
            fontFamily = googleSansFamily
        )
    }
}
