package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse

/**
 * The payload type is fully qualified because the simple name User would refer to this class
 * itself under its first name.
 */
class UserResponse(
    header: ApiError,
    user: ru.garnetix.common.entity.User,
) : BaseObjectResponse<ru.garnetix.common.entity.User>(header, user)
