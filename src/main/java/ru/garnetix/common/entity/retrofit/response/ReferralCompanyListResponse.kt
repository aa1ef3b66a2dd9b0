package ru.garnetix.common.entity.retrofit.response

import java.util.ArrayList

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse

import com.google.gson.annotations.SerializedName as JsonName

class ReferralCompanyListResponse(
    error: ApiError,
    data: ReferralCompanyList
) : BaseObjectResponse<ReferralCompanyListResponse.ReferralCompanyList>(error, data) {
    /**
     * A missing list stays null, not empty.
     */
    data class ReferralCompanyList(
        @JsonName("list") val list: ArrayList<ReferralProgram>? = null,
        @JsonName("titles") val titles: Titles? = null
    )

    /**
     * Every field defaults to null, so a missing key gives null; dates stay unparsed strings.
     */
    data class ReferralProgram(
        @JsonName("id") val id: String? = null,
        @JsonName("title") val title: String? = null,
        @JsonName("image") val image: String? = null,
        @JsonName("startDate") val startDate: String? = null,
        @JsonName("endDate") val endDate: String? = null,
        @JsonName("conditions") val conditions: ArrayList<Condition>? = null,
        @JsonName("companyType") val companyType: String? = null
    )

    data class Condition(
        @JsonName("title") val title: String? = null,
        @JsonName("subTitle") val subTitle: String? = null,
        @JsonName("value") val value: String? = null
    )

    data class Titles(
        val services: String? = null,
        val service: String? = null,
        val resource: String? = null,
        val resources: String? = null
    )
}
