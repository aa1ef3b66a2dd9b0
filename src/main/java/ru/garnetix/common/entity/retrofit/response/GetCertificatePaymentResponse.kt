package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse

/**
 * Ответ от API, содержащий данные для инициализации процесса оплаты сертификата.
 *
 * @property certificateId ID сертификата.
 * @property saleId ID продажи сертификата.
 * @property url URL страницы оплаты.
 */
class GetCertificatePaymentResponse(error: ApiError, data: CertificateSellData) : BaseObjectResponse<GetCertificatePaymentResponse.CertificateSellData>(error, data) {

    /**
     * Both IDs arrive as strings. url is nullable, so callers must handle a response with no
     * payment page.
     */
    data class CertificateSellData(
    @SerializedName("certs_id") val certificateId: String,
    @SerializedName("sales_id") val saleId: String,
    @SerializedName("url") val url: String?
    )

}
