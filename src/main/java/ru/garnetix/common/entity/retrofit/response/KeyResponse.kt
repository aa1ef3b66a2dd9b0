package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse

class KeyResponse(error: ApiError, data: Data) : BaseObjectResponse<KeyResponse.Data>(error, data) {

    /**
     * The key that confirms the phone, as the confirmation page gives it.
     */
    class Data(
            @SerializedName("key_token")
            val key: String? = null
    )
}
