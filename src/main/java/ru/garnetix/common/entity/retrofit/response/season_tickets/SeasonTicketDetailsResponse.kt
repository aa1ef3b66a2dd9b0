package ru.garnetix.common.entity.retrofit.response.season_tickets

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import com.google.gson.annotations.SerializedName as JsonField

/**
 * Pairs the API error with an optional payload; data is nullable, so a response can carry an error
 * and no ticket.
 */
class SeasonTicketDetailsResponse(
    error: ApiError,
    data: SeasonTicketNM?
) : BaseObjectResponse<SeasonTicketDetailsResponse.SeasonTicketNM?>(error, data) {

    /**
     * Every field is nullable, so callers must check each one, including the visit counts and
     * dates, before using it.
     */
    data class SeasonTicketNM(

        @JsonField("id")
        val id: String?,

        @JsonField("template_id")
        val templateId: String?,

        @JsonField("title")
        val title: String?,

        @JsonField("number")
        val number: Int?,

        @JsonField("status")
        val status: Int?,

        @JsonField("background_url")
        val backgroundUrl: String?,

        @JsonField("used_visits")
        val usedVisits: Int?,

        @JsonField("total_visits")
        val totalVisits: Int?,

        @JsonField("cost")
        val cost: Double?,

        @JsonField("validity_period")
        val validityPeriod: Int?,

        @JsonField("freezing_period")
        val freezingPeriod: Int?,

        @JsonField("end_date")
        val endDate: String?,

        @JsonField("services_count")
        val servicesCount: Int?,

        @JsonField("employees_count")
        val employeesCount: Int?,

        @JsonField("is_group_service")
        val isGroupService: Boolean?,

        @JsonField("is_personal_service")
        val isPersonalService: Boolean?,

        @JsonField("restrictions")
        val restrictions: List<RestrictionNM>?,

        @JsonField("company")
        val company: SeasonTicketCompanyNM?
    )

    /**
     * Both lists are nullable and may be absent independently.
     */
    data class RestrictionNM(

        @JsonField("days")
        val days: List<Int>?,

        @JsonField("times")
        val times: List<TimeNM>?
    )

    /**
     * The times are kept as raw strings and are not parsed here.
     */
    data class TimeNM(

        @JsonField("from")
        val from: String?,

        @JsonField("to")
        val to: String?
    )
}
