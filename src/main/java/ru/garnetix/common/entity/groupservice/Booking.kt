package ru.garnetix.common.entity.groupservice

import com.google.gson.annotations.SerializedName

/**
 * One session of a group class. time and timeTo are "yyyy-MM-dd HH:mm:ss"; max is the number of
 * places, clientCount the places taken, limitCount the most places one client may book (0: no
 * limit). placeCount is the number of places the user books.
 */
class Booking(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("worker_username")
    val workerUsername: String? = null,
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("time")
    val time: String? = null,
    @SerializedName("time_to")
    val timeTo: String? = null,
    @SerializedName("resource_title")
    val resourceTitle: String? = null,
    @SerializedName("cost")
    val cost: String? = null,
    @SerializedName("cost_floating")
    val costFloating: Boolean = false,
    @SerializedName("max")
    val max: Int = 0,
    @SerializedName("client_count")
    val clientCount: Int = 0,
    @SerializedName("limit_count")
    val limitCount: Int = 0,
    var placeCount: Int = 0
) {

    /** True when the session has no place limit. */
    fun limitless(): Boolean = max == 0
}
