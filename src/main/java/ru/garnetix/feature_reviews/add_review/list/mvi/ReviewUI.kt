/*
 * Holds one review's display data as a Parcelable value so it can travel in a Bundle or Intent,
 * and every property has a default, so an empty instance can be built.
 */
package ru.garnetix.feature_reviews.add_review.list.mvi

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.garnetix.common.entity.Icon
import ru.garnetix.common.entity.ReviewV2
import ru.garnetix.common.entity.retrofit.response.AddReviewsResponse

/**
 * Parcelize generates the parcel code from the constructor properties, and appointmentId is the
 * only var, so it alone can change in place while other fields need copy().
 */
@Parcelize
data class ReviewUI(
    val id: Long = 0,
    val type: String? = null,
    var appointmentId: Long = 0,
    val company: AddReviewsResponse.Company? = null,
    val date: String? = null,
    val mine: Boolean? = null,
    val workerName: String? = null,
    val servicesName: String? = null,
    val rating: Int = 0,
    val images: List<Icon>? = null,
    val text: String? = null,
    val tipsLink: String? = null,
    val tipsValue: String? = null,
    val commentCount: Int = 0,
    val answer: ReviewV2.Answer? = null
) : Parcelable
