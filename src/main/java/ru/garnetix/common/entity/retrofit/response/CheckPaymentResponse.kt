/*
 * Carries an API error and a payment-check result through the shared object-response base.
 */
package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import com.google.gson.annotations.SerializedName

class CheckPaymentResponse(
    error: ApiError,
    data: Data
) : BaseObjectResponse<CheckPaymentResponse.Data>(error, data) {

    /**
     * The success value is read as a nullable integer, not a boolean.
     */
    data class Data(
            @SerializedName("success") val onSuccess: Int?
    )
}
