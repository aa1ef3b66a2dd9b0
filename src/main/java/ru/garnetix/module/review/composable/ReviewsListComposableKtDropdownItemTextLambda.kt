/*
 * Draws one rating option as text, reading the entry at index in listPossibleValue as a string
 * resource id and showing it in the shared text color at 16 sp.
 */
package ru.garnetix.module.review.composable

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import ru.garnetix.R
import ru.garnetix.common.compose.googleSansFamily

/** Title of one rating value in the rating filter dropdown. */
internal class ReviewsListComposableKtDropdownItemTextLambda(
    private val listPossibleValue: List<Int>,
    private val index: Int
) {

    @Composable
    operator fun invoke() {
        // The index must lie within listPossibleValue, or the lookup throws during composition.
        Text(
            text = stringResource(listPossibleValue[index]),
            color = colorResource(R.color.color_text),
            fontSize = 16.sp,
            fontFamily = googleSansFamily
        )
    }
}
