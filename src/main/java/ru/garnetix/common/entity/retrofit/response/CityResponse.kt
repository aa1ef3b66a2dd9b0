/*
 * Reply carrying a single City as its data, beside the ApiError passed to BaseObjectResponse.
 */
package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.City

class CityResponse(error: ApiError, data: City) : BaseObjectResponse<City>(error, data)
