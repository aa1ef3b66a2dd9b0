/*
 * Models a season ticket operation history reply for Gson: an ApiError and a list of
 * OperationsHistoryNM entries go to BaseArrayResponse.
 */
package ru.garnetix.common.entity.retrofit.response.season_tickets

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseArrayResponse
import com.google.gson.annotations.SerializedName

class SeasonTicketOperationsHistoryResponse(
    error: ApiError,
    operationsHistory: List<OperationsHistoryNM>
) : BaseArrayResponse<SeasonTicketOperationsHistoryResponse.OperationsHistoryNM>(error, operationsHistory) {

    /**
     * Client attached to one operation; id and full_name are both nullable.
     */
    data class ClientNM(
        @SerializedName("id")
        val id: String?,
        @SerializedName("full_name")
        val fullName: String?
    )

    /**
     * One operation; cost and date stay strings as received, so any number or date parsing falls
     * to the caller.
     */
    data class OperationsHistoryNM(
        @SerializedName("client")
        val client: ClientNM?,
        @SerializedName("cost")
        val cost: String?,
        @SerializedName("date")
        val date: String?,
        @SerializedName("title")
        val title: String?
    )

}
