/*
 * Models a JSON reply listing referral programs, read with Gson into the ReferralCompanyList
 * payload that the base response pairs with an ApiError. That payload holds the list of programs
 * and a set of label texts, and each program nests its own list of conditions.
 */
package ru.garnetix.common.entity.retrofit.response

import java.util.ArrayList

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse

import com.google.gson.annotations.SerializedName

class ReferralCompanyListResponse(
    error: ApiError,
    data: ReferralCompanyList
) : BaseObjectResponse<ReferralCompanyListResponse.ReferralCompanyList>(error, data) {
    /**
     * Both fields are nullable and default to null, so a reply that lacks either key gives null
     * rather than an empty list.
     */
    data class ReferralCompanyList(
        @SerializedName("list") val list: ArrayList<ReferralProgram>? = null,
        @SerializedName("titles") val titles: Titles? = null
    )

    /**
     * The start and end dates stay raw strings, and nothing here parses them.
     */
    data class ReferralProgram(
        @SerializedName("id") val id: String? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("image") val image: String? = null,
        @SerializedName("startDate") val startDate: String? = null,
        @SerializedName("endDate") val endDate: String? = null,
        @SerializedName("conditions") val conditions: ArrayList<Condition>? = null,
        @SerializedName("companyType") val companyType: String? = null
    )

    data class Condition(
        @SerializedName("title") val title: String? = null,
        @SerializedName("subTitle") val subTitle: String? = null,
        @SerializedName("value") val value: String? = null
    )

    data class Titles(
        val services: String? = null,
        val service: String? = null,
        val resource: String? = null,
        val resources: String? = null
    )
}
