/*
 * Passes an API error and a list of filter categories to the shared array-response base, adding
 * nothing else.
 */
package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseArrayResponse
import ru.garnetix.common.entity.filter.FilterCategory

class FiltersListResponse(
    error: ApiError,
    data: ArrayList<FilterCategory>
) : BaseArrayResponse<FilterCategory>(error, data)
