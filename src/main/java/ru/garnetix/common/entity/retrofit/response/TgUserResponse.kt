package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse

import com.google.gson.annotations.SerializedName as JsonField

class TgUserResponse(
        error: ApiError,
        user: Data,
) : BaseObjectResponse<TgUserResponse.Data>(error, user) {

    /**
     * Every field has a default, so a missing key leaves null, false or 0. A socialId of 0
     * therefore cannot be told apart from an absent one.
     */
    data class Data(
        @field:JsonField("name")
        val name: String? = null,
        @field:JsonField("phone")
        val phone: String? = null,
        @field:JsonField("avatar")
        val avatar: String? = null,
        @field:JsonField("isNew")
        val isNew: Boolean = false,
        @field:JsonField("socialId")
        val socialId: Int = 0,
        @field:JsonField("isWait")
        val isWait: Boolean = false,
    )
}
