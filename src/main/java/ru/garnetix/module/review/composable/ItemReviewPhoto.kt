/*
 * Draws one review photo as a 48 dp thumbnail with rounded corners, loaded by Coil's AsyncImage
 * from the URL of the image at the given index. A tap turns every review image into a PhotoUi,
 * with a missing URL becoming an empty string, and passes that list and the index to the caller's
 * preview callback.
 */
package ru.garnetix.module.review.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import ru.garnetix.R
import ru.garnetix.beauty.business.feature_photo_preview.models.PhotoUi
import ru.garnetix.module.review.ReviewUI

class ItemReviewPhoto(
    private val review: ReviewUI,
    private val clickPhoto: (List<PhotoUi>, Int) -> Unit
) {

    /**
     * index must lie within review.images. A null list is treated as empty, so any index then
     * throws IndexOutOfBoundsException.
     */
    @Composable
    fun invoke(
        index: Int
    ) {
        // The modifier order sets the tap area and the 12 dp end margin outside the 48 dp box, and
        // the clip rounds only the image.
        AsyncImage(
            model = review.images.orEmpty()[index].url,
            contentDescription = "",
            modifier = Modifier
                .clickable {
                    // Opens the preview with all review photos, starting at the tapped one
                    clickPhoto.invoke(
                        review.images.orEmpty().map { PhotoUi(it.iconId, it.url ?: "") },
                        index
                    )
                }
                .padding(end = dimensionResource(R.dimen.margin_12dp))
                .size(48.dp)
                .clip(RoundedCornerShape(10.dp)),
            contentScale = ContentScale.Crop
        )
    }
}
