package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.Review

/**
 * The review as saved.
 */
class ReviewResponse(error: ApiError, data: Review) : BaseObjectResponse<Review>(error, data)
