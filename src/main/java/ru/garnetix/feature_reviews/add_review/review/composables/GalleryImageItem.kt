/*
 * Renders one gallery photo per lazy-list index by looking it up in the captured list and handing
 * it, with the click and delete callbacks, to GalleryItem.
 */
package ru.garnetix.feature_reviews.add_review.review.composables

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import java.util.ArrayList
import ru.garnetix.feature_reviews.add_review.common.GalleryItem
import ru.garnetix.feature_reviews.add_review.common.ImageUi

internal class GalleryImageItem(
    private val gallery: ArrayList<ImageUi>,
    private val onPhotoClick: (ImageUi) -> Unit,
    private val onDeletePhotoClick: (ImageUi) -> Unit
) {

    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // An index outside the list's bounds throws IndexOutOfBoundsException.
        GalleryItem(gallery[index], onPhotoClick, onDeletePhotoClick)
    }
}
