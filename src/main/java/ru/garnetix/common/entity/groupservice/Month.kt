package ru.garnetix.common.entity.groupservice

import com.google.gson.annotations.SerializedName

/**
 * A month filter tag: name is shown, value is sent back as the selected month.
 */
class Month(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("value")
    val value: String? = null
)
