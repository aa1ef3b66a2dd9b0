/*
 * Supplies three column-scoped content blocks, each an icon stacked above a two-line caption. All
 * three follow the same recipe: a 24 dp square image centred horizontally with margin_16dp above
 * and below it, then a full-width centred caption in gray_2 at 12sp Google Sans. They differ in
 * drawable and string resource, and lambda_2 also differs in its caption's side padding. The
 * fields are internal vars, so code in the module can replace any block.
 */
package ru.garnetix.feature_reviews.add_review.review.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.common.compose.textSizeResource
import ru.garnetix.feature_reviews.R

/**
 * Groups the blocks as properties of one object, so each lambda is created once and reused
 * wherever it is passed.
 */
object `ComposableSingletons$GoodReviewPlaceHolderKt` {
    /**
     * Tips block. Padding is applied before height and width, so the 24 dp box sits inside the
     * vertical margins. If margin_16dp resolves to 16 dp, the image takes 16 + 24 + 16 = 56 dp of
     * column height. The align call needs the ColumnScope receiver and centres the whole padded
     * box. The caption sets minLines and maxLines both to 2, which pins it to exactly two lines.
     * Blocks placed side by side therefore keep equal height whether their text is short or long,
     * and any text beyond two lines is cut off.
     */
    internal var lambda_1: @Composable ColumnScope.() -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_review_tips),
            contentDescription = "",
            modifier = Modifier
                .padding(
                    top = dimensionResource(R.dimen.margin_16dp),
                    bottom = dimensionResource(R.dimen.margin_16dp)
                )
                .height(24.dp)
                .width(24.dp)
                .align(Alignment.CenterHorizontally)
        )
        Text(
            text = stringResource(R.string.leave_tips),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(R.dimen.margin_16dp),
                    end = dimensionResource(R.dimen.margin_16dp),
                    bottom = dimensionResource(R.dimen.margin_16dp)
                ),
            color = colorResource(R.color.gray_2),
            fontSize = textSizeResource(R.dimen.text_size_12sp),
            fontFamily = googleSansFamily,
            textAlign = TextAlign.Center,
            maxLines = 2,
            minLines = 2
        )
    }
    /**
     * Share block. It matches lambda_1 except that the caption's start and end padding use
     * margin_8dp instead of margin_16dp. This leaves the recommend_executor text more width before
     * it wraps onto its second line or gets cut off.
     */
    internal var lambda_2: @Composable ColumnScope.() -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_review_share),
            contentDescription = "",
            modifier = Modifier
                .padding(
                    top = dimensionResource(R.dimen.margin_16dp),
                    bottom = dimensionResource(R.dimen.margin_16dp)
                )
                .height(24.dp)
                .width(24.dp)
                .align(Alignment.CenterHorizontally)
        )
        Text(
            text = stringResource(R.string.recommend_executor),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(R.dimen.margin_8dp),
                    end = dimensionResource(R.dimen.margin_8dp),
                    bottom = dimensionResource(R.dimen.margin_16dp)
                ),
            color = colorResource(R.color.gray_2),
            fontSize = textSizeResource(R.dimen.text_size_12sp),
            fontFamily = googleSansFamily,
            textAlign = TextAlign.Center,
            maxLines = 2,
            minLines = 2
        )
    }
    /**
     * Repeat-booking block. It uses the same layout and paddings as lambda_1, differing only in
     * the ic_review_repeat icon and the repeat_booking string.
     */
    internal var lambda_3: @Composable ColumnScope.() -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_review_repeat),
            contentDescription = "",
            modifier = Modifier
                .padding(
                    top = dimensionResource(R.dimen.margin_16dp),
                    bottom = dimensionResource(R.dimen.margin_16dp)
                )
                .height(24.dp)
                .width(24.dp)
                .align(Alignment.CenterHorizontally)
        )
        Text(
            text = stringResource(R.string.repeat_booking),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(R.dimen.margin_16dp),
                    end = dimensionResource(R.dimen.margin_16dp),
                    bottom = dimensionResource(R.dimen.margin_16dp)
                ),
            color = colorResource(R.color.gray_2),
            fontSize = textSizeResource(R.dimen.text_size_12sp),
            fontFamily = googleSansFamily,
            textAlign = TextAlign.Center,
            maxLines = 2,
            minLines = 2
        )
    }
}
