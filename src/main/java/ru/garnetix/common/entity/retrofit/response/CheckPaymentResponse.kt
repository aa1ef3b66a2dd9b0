package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import com.google.gson.annotations.SerializedName as gy5

class CheckPaymentResponse(
    error: ApiError,
    data: Data
) : BaseObjectResponse<CheckPaymentResponse.Data>(error, data) {

    /**
     * onSuccess is the nullable Int from key success, not a callback.
     */
    data class Data(
            @gy5("success") val onSuccess: Int?
    )
}
