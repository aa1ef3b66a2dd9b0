@file:JvmName("ReviewsListResponseKt")

package ru.garnetix.common.entity.retrofit.response

// Average rating: total divided by the evaluation count, or 0 when there are no evaluations
fun Int.getRating(evaluation: Int): Float =
        if (evaluation != 0) this.toFloat() / evaluation else 0f
