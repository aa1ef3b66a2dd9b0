package ru.garnetix.common.entity.groupservice

import com.google.gson.annotations.SerializedName

/**
 * A group class with its bookable sessions.
 */
class ServiceBooking(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("bookings")
    val bookings: MutableList<Booking>? = null
)
