package ru.garnetix.feature_reviews_general.review

// The recommendation option is shown only for ratings above 3.
internal fun ReviewAddState.withShowRecommend() = copy(showRecommend = rating > 3)
