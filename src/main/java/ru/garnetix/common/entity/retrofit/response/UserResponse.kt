package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.User

class UserResponse(header: ApiError, user: User) : BaseObjectResponse<User>(header, user)
