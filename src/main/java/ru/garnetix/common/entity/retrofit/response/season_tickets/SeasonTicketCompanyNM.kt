/*
 * Holds a company's id, name, address and image URL; the JSON key "image" maps to imageUrl, and
 * every field may be null.
 */
package ru.garnetix.common.entity.retrofit.response.season_tickets

import com.google.gson.annotations.SerializedName

data class SeasonTicketCompanyNM(
        @field:SerializedName("id")
        val id: Int?,
        @field:SerializedName("name")
        val name: String?,
        @field:SerializedName("address")
        val address: String?,
        @field:SerializedName("image")
        val imageUrl: String?,
)
