/*
 * Models a Gson-mapped API response that carries a page of season tickets alongside an ApiError,
 * both handed to BaseObjectResponse. The nested data classes mirror the JSON nesting: the data
 * block holds the ticket list and paging counts, each ticket holds its restrictions and
 * backgrounds, and each restriction holds time ranges. The only logic is the ticket's derived
 * display price.
 */
package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.math.RoundingMode
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse

class SeasonTicketsResponse(error: ApiError, data: DataSeasonTicketNM) : BaseObjectResponse<SeasonTicketsResponse.DataSeasonTicketNM>(error, data) {

    data class DataSeasonTicketNM(
        @SerializedName("list") val list: ArrayList<SeasonTicketNM>? = null,
        @SerializedName("more") val more: Int = 0,
        @SerializedName("total") val total: Int = 0
    )

    data class SeasonTicketNM(
        @SerializedName("id") val id: String? = null,
        @SerializedName("company_id") val companyId: Int? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("description") val description: String? = null,
        @SerializedName("background_id") val backgroundId: String? = null,
        @SerializedName("background_url") val backgroundUrl: String? = null,
        @SerializedName("services") val services: List<Int>? = null,
        @SerializedName("employees") val employees: List<Int>? = null,
        @SerializedName("count_visits") val countVisits: Int? = null,
        @SerializedName("cost") val cost: Double? = null,
        @SerializedName("validity_period") val validityPeriod: Int? = null,
        @SerializedName("freezing_period") val freezingPeriod: Int? = null,
        @SerializedName("restrictions") val restrictions: List<RestrictionNM>? = null,
        @SerializedName("activation") val activation: Int? = null,
        @SerializedName("is_online") val isOnline: Int? = null,
        @SerializedName("created_at") val createdAt: String? = null,
        @SerializedName("created_user_id") val createdUserId: Int? = null,
        @SerializedName("updated_at") val updatedAt: String? = null,
        @SerializedName("updated_user_id") val updatedUserId: Int? = null,
        @SerializedName("backgrounds") val backgrounds: List<BackgroundNM> = emptyList()
    ) {
        // Display price built from cost: it is rounded to two decimals, then whole amounts lose
        // their fraction, so 1500.0 gives "1500", 99.5 gives "99.50" and 12.345 gives "12.35".
        val uiPrice: String
            get() {
                // A missing cost is shown as "0".
                val priceInput = cost ?: 0.0
                // valueOf goes through the double's decimal string, so the rounding works on the
                // printed digits.
                val readyPrice = BigDecimal.valueOf(priceInput).setScale(2, RoundingMode.HALF_UP)

                // After stripping zeros, a scale of zero or below means there is no fractional
                // part left.
                return if (readyPrice.stripTrailingZeros().scale() <= 0) {
                    readyPrice.toBigInteger().toString()
                } else {
                    readyPrice.toPlainString()
                }
            }
    }

    data class BackgroundNM(
        @SerializedName("id") val id: String,
        @SerializedName("image_Id") val imageId: String,
        @SerializedName("url") val url: String
    )

    /**
     * These fields have no SerializedName, so their JSON keys match the property names.
     */
    data class RestrictionNM(
        val days: List<Int>? = null,
        val times: List<TimeNM>? = null
    )

    data class TimeNM(
        val to: String? = null,
        val from: String? = null
    )
}
