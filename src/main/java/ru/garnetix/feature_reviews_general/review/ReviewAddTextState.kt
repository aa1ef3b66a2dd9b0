/*
 * Returns a state copy whose review text is replaced by the given name.
 */
package ru.garnetix.feature_reviews_general.review

internal fun ReviewAddState.withText(
    name: String
) = copy(text = name)
