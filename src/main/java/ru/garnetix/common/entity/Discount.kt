package ru.garnetix.common.entity

import com.google.gson.annotations.SerializedName

/**
 * The user's personal discount at one company; discount is in percent.
 */
class Discount(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("discount")
    val discount: Int = 0
)
