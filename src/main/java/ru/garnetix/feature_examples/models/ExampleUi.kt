/*
 * Immutable model for one list item. It is Parcelable so whole lists can be put into bundles, as
 * the list fragment does with its arguments and its back-press result.
 */
package ru.garnetix.feature_examples.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ExampleUi(
    val id: Int,
    val favoritesCount: Int,
    val workerId: Int,
    val workerName: String?,
    val icon: String?,
    val companyId: Int,
    val companyName: String?,
    val isFreelancer: Boolean,
    val isFavorite: Boolean,
    val galleryItem: String?,
    val address: String?,
) : Parcelable
