package ru.garnetix.common.entity.retrofit.response.season_tickets

import com.google.gson.annotations.SerializedName as JsonField

/**
 * The JSON key "image" maps to imageUrl, so renaming the property leaves the key unchanged. Each
 * field has no default and may be null.
 */
data class SeasonTicketCompanyNM(
        @field:JsonField("id")
        val id: Int?,
        @field:JsonField("name")
        val name: String?,
        @field:JsonField("address")
        val address: String?,
        @field:JsonField("image")
        val imageUrl: String?,
)
