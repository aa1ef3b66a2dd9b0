/*
 * Reply whose data is one referral program page: texts, an avatar, per-part visibility flags,
 * bonus strings and the owning company. Most JSON keys match the property names, with a few
 * renamed on the Kotlin side.
 */
package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse

/** A company's referral program as the referral screen shows it. */
class ReferralProgramResponse(error: ApiError, data: Data) :
    BaseObjectResponse<ReferralProgramResponse.Data>(error, data) {

    /**
     * Fields default to null or false, and companyReferral to an empty Company, so it is not null
     * when built without arguments. The "company" key fills companyReferral and
     * "visibleDescription" fills isVisibleDescription. Being a data class, it gets equals and copy
     * over all fields.
     */
    data class Data(
        @SerializedName("pageType") val pageType: String? = null,
        @SerializedName("company") val companyReferral: Company = Company(),
        @SerializedName("title") val title: String? = null,
        @SerializedName("description") val description: String? = null,
        @SerializedName("avatar") val avatar: String? = null,
        @SerializedName("visibleImage") val visibleImage: Boolean = false,
        @SerializedName("visibleTitle") val visibleTitle: Boolean = false,
        @SerializedName("visibleDescription") val isVisibleDescription: Boolean = false,
        @SerializedName("visibleShopInviteButton") val visibleShopInviteButton: Boolean = false,
        @SerializedName("systemName") val systemName: String? = null,
        @SerializedName("distribution") val distribution: String? = null,
        @SerializedName("important") val important: String? = null,
        @SerializedName("bonusValue") val bonusValue: String? = null,
        @SerializedName("bonusBalanceValue") val bonusBalanceValue: String? = null,
        @SerializedName("enabledSmsNotification") val enabledSmsNotification: Boolean = false,
        @SerializedName("areaSelectVisible") val areaSelectVisible: Boolean = false
    )

    /**
     * The JSON "name" fills company and "id" fills companyId, which is 0 when absent.
     */
    data class Company(
        @SerializedName("name") val company: String? = null,
        @SerializedName("id") val companyId: Int = 0
    )
}
