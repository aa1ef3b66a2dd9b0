/*
 * Reply carrying one Badges object as its data, beside the ApiError passed to BaseObjectResponse.
 */
package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.Badges
import ru.garnetix.common.entity.BaseObjectResponse

class BadgesResponse(error: ApiError, data: Badges) : BaseObjectResponse<Badges>(error, data)
