package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName
import ru.garnetix.common.entity.Deal

/**
 * The deals block of the home screen: the first deals of the city and how many there are in all.
 */
class Deals(
    @SerializedName("list")
    val list: ArrayList<Deal>? = null,
    @SerializedName("count")
    val count: Int = 0
)
