/*
 * Holds the add-gallery click callback and, when invoked inside a lazy list item scope, renders
 * AddGalleryItem with that callback passed through unchanged.
 */
package ru.garnetix.feature_reviews.add_review.review.composables

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ru.garnetix.feature_reviews.add_review.common.AddGalleryItem

internal class AddGalleryItemContent(private val onAddGalleryClick: () -> Unit) {

    @Composable
    operator fun LazyItemScope.invoke() {
        AddGalleryItem(onAddGalleryClick)
    }
}
