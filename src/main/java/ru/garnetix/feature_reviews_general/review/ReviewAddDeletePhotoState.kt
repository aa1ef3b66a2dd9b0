/*
 * Returns a state copy with every photo matching the image's id removed.
 */
package ru.garnetix.feature_reviews_general.review

import ru.garnetix.common.compose.ImageUi

internal fun ReviewAddState.withoutPhoto(
    image: ImageUi
) = copy(
    photos = photos.filter { it.id != image.id }
)
