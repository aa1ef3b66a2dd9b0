package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse

/**
 * A reply whose data nobody reads: only its error matters.
 */
class ErrorResponse(error: ApiError, data: Any?) : BaseObjectResponse<Any?>(error, data)
