package ru.garnetix.feature_reviews.add_review.main.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.common.compose.textSizeResource
import ru.garnetix.feature_reviews.R

/**
 * Typed as a RowScope receiver lambda so it fits a Material3 Button content slot. The label is
 * white, bold, 14sp Google Sans.
 */
internal val viewOtherReviewsButtonContent: @Composable RowScope.() -> Unit =
    {
        Text(
            text = stringResource(R.string.view_other_reviews),
            color = colorResource(R.color.white),
            fontSize = textSizeResource(R.dimen.text_size_14sp),
            fontWeight = FontWeight.Bold,
            fontFamily = googleSansFamily,
        )
    }
