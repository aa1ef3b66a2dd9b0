/*
 * Reply carrying a single Entry as data, beside the ApiError handed to BaseObjectResponse.
 */
package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.Entry

class AppointmentResponse(error: ApiError, data: Entry) : BaseObjectResponse<Entry>(error, data)
