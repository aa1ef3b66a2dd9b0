/*
 * Returns a state copy with only the rating replaced; showRecommend is left unchanged.
 */
package ru.garnetix.feature_reviews_general.review

internal fun ReviewAddState.withRating(
    rating: Int
) = copy(rating = rating)
