/*
 * Carries a certificate payment result whose single field, the status id read from "status_id", is
 * kept as a String and handed to BaseObjectResponse with the ApiError.
 */
package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse

class CertificateResultPaymentResponse(error: ApiError, data: CertificateResultPayment) :
    BaseObjectResponse<CertificateResultPaymentResponse.CertificateResultPayment>(error, data) {

    data class CertificateResultPayment(
        @SerializedName("status_id")
        val statusId: String
    )
}
