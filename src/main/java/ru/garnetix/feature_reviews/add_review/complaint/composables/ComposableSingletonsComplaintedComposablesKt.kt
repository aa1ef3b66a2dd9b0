package ru.garnetix.feature_reviews.add_review.complaint.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.common.compose.textSizeResource
import ru.garnetix.feature_reviews.R

/**
 * Holds one column body: image, title, then description, top to bottom.
 */
object `ComposableSingletons$ComplaintedComposablesKt` {
    /**
     * The ColumnScope receiver is required for align(CenterHorizontally), so this must run inside
     * a Column. The title has zero padding, so the image's 16dp bottom padding is the only gap
     * above it. The description's 16dp bottom padding closes the block. Both texts fill the width
     * and centre, so they line up under the image.
     */
    internal var `lambda_1`: @Composable ColumnScope.() -> Unit = { Image(
        painter = painterResource(id = R.drawable.ic_review_saved),
        contentDescription = "",
        modifier = Modifier
            .align(Alignment.CenterHorizontally)
            .padding(
                top = dimensionResource(R.dimen.margin_16dp),
                bottom = dimensionResource(R.dimen.margin_16dp)
            )
    )
        Text(
            text = stringResource(R.string.complainted_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 0.dp),
            color = colorResource(R.color.color_text),
            fontSize = textSizeResource(R.dimen.text_size_16sp),
            fontWeight = FontWeight.Bold,
            fontFamily = googleSansFamily,
            textAlign = TextAlign.Center
        )
        Text(
            text = stringResource(R.string.complainted_desription),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = dimensionResource(R.dimen.margin_16dp)),
            color = colorResource(R.color.gray_2),
            fontSize = textSizeResource(R.dimen.text_size_14sp),
            fontFamily = googleSansFamily,
            textAlign = TextAlign.Center
        ) }
}
