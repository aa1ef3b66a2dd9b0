/*
 * Holds the reply to a phone check, with every field nullable, defaulting to null and bound by
 * @SerializedName. Data is an inner class, so each instance is tied to an enclosing
 * CheckPhoneResponse.
 */
package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse

class CheckPhoneResponse(error: ApiError, data: Data) : BaseObjectResponse<CheckPhoneResponse.Data>(error, data) {

    inner class Data(
            @SerializedName("captcha")
            val captcha: String? = null,
            @SerializedName("callback")
            val callback: String? = null,
            @SerializedName("confirmation_url")
            val confirmationUrl: String? = null,
            @SerializedName("message")
            val message: String? = null
    )
}
