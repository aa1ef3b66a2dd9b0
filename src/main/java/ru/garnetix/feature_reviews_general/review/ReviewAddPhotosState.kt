/*
 * Appends uploaded server images to the photos, using an empty link when one is missing;
 * duplicates are kept.
 */
package ru.garnetix.feature_reviews_general.review

import ru.garnetix.common.compose.ImageUi
import ru.garnetix.common.entity.ServerImage

internal fun ReviewAddState.withServerImages(
    serverImages: List<ServerImage>
) = copy(photos = photos + serverImages.map { ImageUi(it.id, it.link.orEmpty()) })
