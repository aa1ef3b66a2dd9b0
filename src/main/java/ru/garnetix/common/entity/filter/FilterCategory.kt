/*
 * Gson maps a JSON filter category onto this class using the key in each SerializedName;
 * default_values may be absent and its entries may be null.
 */
package ru.garnetix.common.entity.filter

import com.google.gson.annotations.SerializedName

data class FilterCategory(

    @SerializedName("id")
    val id: Int,

    @SerializedName("name")
    val name: String,

    @SerializedName("type")
    val type: String,

    @SerializedName("value")
    val value: String,

    @SerializedName("default_values")
    val defaultValues: List<DefaultValue?>?
)
