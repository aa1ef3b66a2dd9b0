/*
 * Carries a season-ticket payment result and its API error through the shared object-response
 * base.
 */
package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import com.google.gson.annotations.SerializedName

class PaySeasonTicketResponse(
    error: ApiError,
    data: Data
) : BaseObjectResponse<PaySeasonTicketResponse.Data>(error, data){

    /**
     * sale_id and url are nullable and default to null.
     */
    data class Data(
            @SerializedName("sale_id") val saleId: Long? = null,
            @SerializedName("url") val url: String? = null
    )
}
