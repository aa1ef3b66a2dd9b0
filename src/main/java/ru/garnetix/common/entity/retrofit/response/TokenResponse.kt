/*
 * Wraps an error and a payload holding one token string; both are passed to BaseObjectResponse.
 */
package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse

import com.google.gson.annotations.SerializedName

class TokenResponse(
        error: ApiError,
        data: Data,
) : BaseObjectResponse<TokenResponse.Data>(error, data) {

    class Data(
        @field:SerializedName("token")
        val token: String
    )
}
