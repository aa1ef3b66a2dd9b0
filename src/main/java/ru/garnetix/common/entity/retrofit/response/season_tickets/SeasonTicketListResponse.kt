/*
 * Models a season ticket list reply for Gson: the constructor passes an ApiError and an optional
 * Data payload to BaseObjectResponse, and Data holds the SeasonTicketItemNM entries.
 */
package ru.garnetix.common.entity.retrofit.response.season_tickets

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import com.google.gson.annotations.SerializedName

/**
 * Data is nullable in the type argument, so a reply that carries an error and no payload still
 * fits the base type.
 */
class SeasonTicketListResponse(
    error: ApiError,
    data: Data?
) : BaseObjectResponse<SeasonTicketListResponse.Data?>(error, data) {

    /**
     * One page of tickets; all three fields are nullable, so a missing list, more flag or total
     * arrives as null and callers must check each.
     */
    data class Data(
        @SerializedName("list")
        val list: List<SeasonTicketItemNM>?,
        @SerializedName("more")
        val more: Boolean?,
        @SerializedName("total")
        val total: Int?
    )

    /**
     * One ticket as received; status and validityPeriod stay raw integers and endDate a raw
     * string, with no parsing done here.
     */
    data class SeasonTicketItemNM(
        @SerializedName("id")
        val id: String?,
        @SerializedName("title")
        val title: String?,
        @SerializedName("number")
        val number: String?,
        @SerializedName("status")
        val status: Int?,
        @SerializedName("background_url")
        val backgroundUrl: String?,
        @SerializedName("used_visits")
        val usedVisits: Int?,
        @SerializedName("total_visits")
        val totalVisits: Int?,
        @SerializedName("validity_period")
        val validityPeriod: Int?,
        @SerializedName("end_date")
        val endDate: String?,
        @SerializedName("company")
        val company: SeasonTicketCompanyNM?,
        @SerializedName("is_group_service")
        val isGroupService: Boolean?,
        @SerializedName("is_personal_service")
        val isPersonalService: Boolean?
    )

}
