package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse

import com.google.gson.annotations.SerializedName as JsonName

class ReferralDataResponse(
    error: ApiError,
    data: ReferralData
) :
    BaseObjectResponse<ReferralDataResponse.ReferralData>(error, data) {
    /**
     * Every field is nullable with a null default; code and link are kept as received, unchecked
     * here.
     */
    data class ReferralData(
        @JsonName("id") val id: String? = null,
        @JsonName("referralOfferId") val referralOfferId: String? = null,
        @JsonName("companyId") val companyId: String? = null,
        @JsonName("clientId") val clientId: String? = null,
        @JsonName("code") val code: String? = null,
        @JsonName("link") val link: String? = null
    )
}
