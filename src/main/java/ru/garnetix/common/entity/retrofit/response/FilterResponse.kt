package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.Filter

/**
 * Metros and categories of a city, read by FilterDeserializer.
 */
class FilterResponse(error: ApiError, data: Filter) : BaseObjectResponse<Filter>(error, data)
