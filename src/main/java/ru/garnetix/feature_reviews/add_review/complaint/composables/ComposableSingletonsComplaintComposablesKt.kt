/*
 * Keeps four fixed composable blocks, each stored as a lambda that reads its strings, colors,
 * sizes and fonts from resources only when it runs inside composition. The blocks are a bold white
 * label, two gray full-width texts, and a row that pairs an info icon with a description. The
 * properties are mutable internal vars, so other code in the module can replace any block before
 * it is used.
 */
package ru.garnetix.feature_reviews.add_review.complaint.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.common.compose.textSizeResource
import ru.garnetix.feature_reviews.R

object `ComposableSingletons$ComplaintComposablesKt` {


    /**
     * The RowScope receiver means this block can only be called from a Row-scoped content slot.
     */
    internal var `lambda_4`: @Composable RowScope.() -> Unit =
        {
            Text(
                stringResource(R.string.send),
                color = colorResource(R.color.white),
                fontSize = textSizeResource(R.dimen.text_size_14sp),
                fontWeight = FontWeight.Bold,
                fontFamily = googleSansFamily
            )
        }




    /**
     * This differs from lambda_2 only in its string resource. Both fill the available width in
     * 16sp gray text.
     */
    internal var `lambda_3`: @Composable () -> Unit = { Text(
        text = stringResource(R.string.complaint_hint),
        modifier = Modifier.fillMaxWidth(),
        color = colorResource(R.color.gray_4),
        fontSize = textSizeResource(R.dimen.text_size_16sp),
        fontFamily = googleSansFamily
    ) }




    internal var `lambda_2`: @Composable () -> Unit = { Text(
        text = stringResource(R.string.email),
        modifier = Modifier.fillMaxWidth(),
        color = colorResource(R.color.gray_4),
        fontSize = textSizeResource(R.dimen.text_size_16sp),
        fontFamily = googleSansFamily
    ) }



    /**
     * A ColumnScope receiver is needed to call this block, but its body uses only the inner Row's
     * own scope.
     */
    internal var `lambda_1`: @Composable ColumnScope.() -> Unit = { Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The icon's CenterVertically alignment overrides the row's Top alignment, so the icon
        // stays centred beside multi-line text.
        Image(
            painter = painterResource(id = R.drawable.ic_info),
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(start = dimensionResource(R.dimen.margin_16dp))
        )
        // A weight of 1f gives the text all the width the icon leaves, so long text wraps instead
        // of pushing the icon out of the row.
        Text(
            text = stringResource(R.string.complaint_description),
            modifier = Modifier
                .weight(1f)
                .padding(all = dimensionResource(R.dimen.margin_16dp)),
            color = colorResource(R.color.gray_2),
            fontSize = textSizeResource(R.dimen.text_size_14sp),
            fontFamily = googleSansFamily
        )
    } }

}
