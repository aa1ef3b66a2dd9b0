/*
 * Reply whose data is a list of City, passed to BaseArrayResponse instead of being wrapped in an
 * object.
 */
package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseArrayResponse
import ru.garnetix.common.entity.City

class CitiesResponse(error: ApiError, data: ArrayList<City>) : BaseArrayResponse<City>(error, data)
