/*
 * Holds the JSON body of a season ticket details reply, which Gson fills by the keys named in each
 * @SerializedName. The outer class hands the error and the ticket to BaseObjectResponse, whose
 * type argument is the nullable ticket, so a reply may carry an error with no ticket.
 */
package ru.garnetix.common.entity.retrofit.response.season_tickets

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import com.google.gson.annotations.SerializedName

class SeasonTicketDetailsResponse(
    error: ApiError,
    data: SeasonTicketNM?
) : BaseObjectResponse<SeasonTicketDetailsResponse.SeasonTicketNM?>(error, data) {

    /**
     * Every property is nullable, so a key missing from the JSON leaves that property null instead
     * of failing the read.
     */
    data class SeasonTicketNM(

        @SerializedName("id")
        val id: String?,

        @SerializedName("template_id")
        val templateId: String?,

        @SerializedName("title")
        val title: String?,

        @SerializedName("number")
        val number: Int?,

        @SerializedName("status")
        val status: Int?,

        @SerializedName("background_url")
        val backgroundUrl: String?,

        @SerializedName("used_visits")
        val usedVisits: Int?,

        @SerializedName("total_visits")
        val totalVisits: Int?,

        @SerializedName("cost")
        val cost: Double?,

        @SerializedName("validity_period")
        val validityPeriod: Int?,

        @SerializedName("freezing_period")
        val freezingPeriod: Int?,

        @SerializedName("end_date")
        val endDate: String?,

        @SerializedName("services_count")
        val servicesCount: Int?,

        @SerializedName("employees_count")
        val employeesCount: Int?,

        @SerializedName("is_group_service")
        val isGroupService: Boolean?,

        @SerializedName("is_personal_service")
        val isPersonalService: Boolean?,

        @SerializedName("restrictions")
        val restrictions: List<RestrictionNM>?,

        @SerializedName("company")
        val company: SeasonTicketCompanyNM?
    )

    /**
     * Each restriction pairs a list of integer day values with the time ranges given alongside
     * them; either list may be absent.
     */
    data class RestrictionNM(

        @SerializedName("days")
        val days: List<Int>?,

        @SerializedName("times")
        val times: List<TimeNM>?
    )

    /**
     * The bounds of a time range stay raw strings, with no parsing or ordering check here.
     */
    data class TimeNM(

        @SerializedName("from")
        val from: String?,

        @SerializedName("to")
        val to: String?
    )
}
