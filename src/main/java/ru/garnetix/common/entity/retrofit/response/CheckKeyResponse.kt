package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse

class CheckKeyResponse(error: ApiError, data: Data) : BaseObjectResponse<CheckKeyResponse.Data>(error, data) {

    /**
     * [success] is 1 when the key is valid for the phone.
     */
    class Data(
            @SerializedName("success")
            val success: Int = 0
    )
}
