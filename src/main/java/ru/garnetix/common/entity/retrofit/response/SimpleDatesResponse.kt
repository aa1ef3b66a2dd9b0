package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseArrayResponse

/**
 * Days with free time, as date strings.
 */
class SimpleDatesResponse(error: ApiError, data: ArrayList<String>) : BaseArrayResponse<String>(error, data)
