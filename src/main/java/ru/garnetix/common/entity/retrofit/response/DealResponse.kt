/*
 * Reply carrying a single Deal as its data, beside the ApiError passed to BaseObjectResponse.
 */
package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.Deal

class DealResponse(error: ApiError, data: Deal) : BaseObjectResponse<Deal>(error, data)
