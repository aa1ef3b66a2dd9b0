package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseArrayResponse

/**
 * Free times of the day; each item starts with the time of day.
 */
class TimesResponse(error: ApiError, data: ArrayList<ArrayList<String>>) : BaseArrayResponse<ArrayList<String>>(error, data)
