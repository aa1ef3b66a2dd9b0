/*
 * Parcelable pair of an image id and link that can travel through bundles.
 */
package ru.garnetix.feature_reviews.add_review.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ImageUi(
    val id: Long,
    val link: String
) : Parcelable
