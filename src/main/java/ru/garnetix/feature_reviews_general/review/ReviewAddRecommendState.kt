/*
 * Returns a state copy with only the recommend flag replaced.
 */
package ru.garnetix.feature_reviews_general.review

internal fun ReviewAddState.withRecommend(
    recommend: Boolean
) = copy(recommend = recommend)
