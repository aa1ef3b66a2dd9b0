/*
 * Holds a response whose Data payload carries a user's name, phone, avatar and two flags; the
 * error and payload go to BaseObjectResponse.
 */
package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse

import com.google.gson.annotations.SerializedName

class TgUserResponse(
        error: ApiError,
        user: Data,
) : BaseObjectResponse<TgUserResponse.Data>(error, user) {

    /**
     * Every parameter has a default, so Kotlin adds a no-arg constructor and Gson leaves missing
     * keys at null, false or 0.
     */
    data class Data(
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("phone")
        val phone: String? = null,
        @SerializedName("avatar")
        val avatar: String? = null,
        @SerializedName("isNew")
        val isNew: Boolean = false,
        @SerializedName("socialId")
        val socialId: Int = 0,
        @SerializedName("isWait")
        val isWait: Boolean = false,
    )
}
