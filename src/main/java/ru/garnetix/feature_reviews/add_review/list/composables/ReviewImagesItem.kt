/*
 * Renders one 48dp rounded, cropped thumbnail from a review's image list through Coil, followed by
 * a 4dp gap. The caller invokes it once per image position, and a tap reports the whole list
 * together with the tapped position.
 */
package ru.garnetix.feature_reviews.add_review.list.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import ru.garnetix.common.entity.Icon
import ru.garnetix.feature_reviews.R
import ru.garnetix.feature_reviews.add_review.list.mvi.ReviewUI

internal class ReviewImagesItem(
    private val review: ReviewUI?,
    private val onImageClick: (
(images: List<Icon>?, selectedIndex: Int) -> Unit
)?,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val modifierReviewImage = Modifier
            .clip(RoundedCornerShape(dimensionResource(R.dimen.card_corner_radius_12dp)))
            .width(48.dp)
            .height(48.dp)
            .clickable {
                // The handler is optional, and with none set a tap does nothing. The full list is
                // sent rather than the single image, so the receiver gets the tapped position in
                // context.
                onImageClick?.invoke(review?.images, index)
            }

        // getOrNull gives null data instead of throwing when the index is past the end or when the
        // review or its image list is null.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(review?.images?.getOrNull(index)?.url)
                .build(),
            contentDescription = null,
            modifier = modifierReviewImage,
            contentScale = ContentScale.Crop,
        )
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.margin_4dp)))
    }
}
