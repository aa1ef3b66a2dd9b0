/*
 * Models a JSON reply that carries a single referral record, read with Gson into the ReferralData
 * payload that the base response pairs with an ApiError.
 */
package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse

import com.google.gson.annotations.SerializedName

class ReferralDataResponse(
    error: ApiError,
    data: ReferralData
) :
    BaseObjectResponse<ReferralDataResponse.ReferralData>(error, data) {
    /**
     * Every field is nullable with a null default, so any key missing from the reply leaves its
     * field null.
     */
    data class ReferralData(
        @SerializedName("id") val id: String? = null,
        @SerializedName("referralOfferId") val referralOfferId: String? = null,
        @SerializedName("companyId") val companyId: String? = null,
        @SerializedName("clientId") val clientId: String? = null,
        @SerializedName("code") val code: String? = null,
        @SerializedName("link") val link: String? = null
    )
}
