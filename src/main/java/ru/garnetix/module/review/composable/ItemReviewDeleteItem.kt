/*
 * Draws a red delete entry for a review menu. A tap hands the held review to the delete callback
 * and then closes the menu by clearing the shared showMenu state.
 */
package ru.garnetix.module.review.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.garnetix.R
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.module.review.ReviewUI

/**
 * Holds the callback, the review it acts on and the menu visibility flag. The caller owns that
 * flag and reads it to show or hide the menu. invoke is not an operator here, so callers call it
 * by name.
 */
class ItemReviewDeleteItem(
    private val clickDelete: (ReviewUI) -> Unit,
    private val review: ReviewUI,
    private val showMenu: MutableState<Boolean>
) {
    @Composable
    fun invoke() {
        // clickable is applied before padding and width, so the whole padded 218 dp row reacts to
        // taps, not only the text itself.
        Text(
            text = stringResource(id = R.string.delete),
            modifier = Modifier
                .clickable {
                    clickDelete.invoke(review)
                    // The review is passed on first. Writing false afterwards recomposes whatever
                    // reads showMenu, which hides the menu.
                    showMenu.value = false
                }
                .padding(horizontal = 16.dp)
                .width(218.dp),
            color = colorResource(id = R.color.red),
            fontSize = 14.sp,
            fontFamily = googleSansFamily
        )
    }
}
