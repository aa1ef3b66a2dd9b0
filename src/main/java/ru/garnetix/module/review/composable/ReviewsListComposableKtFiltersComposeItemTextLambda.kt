package ru.garnetix.module.review.composable

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import ru.garnetix.R
import ru.garnetix.common.compose.googleSansFamily

/** Title of one sort option in the filters dropdown. */
internal class ReviewsListComposableKtFiltersComposeItemTextLambda(
    private val listItemSort: List<Pair<Int, String>>,
    private val index: Int
) {

    @Composable
    operator fun invoke() {
        // Index must be in range, and first must be a string resource id.
        Text(
            text = stringResource(listItemSort[index].first),
            color = colorResource(R.color.color_text),
            fontSize = 16.sp,
            fontFamily = googleSansFamily
        )
    }
}
