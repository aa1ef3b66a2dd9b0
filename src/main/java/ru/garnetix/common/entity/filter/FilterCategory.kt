package ru.garnetix.common.entity.filter

import com.google.gson.annotations.SerializedName as gy5

/**
 * defaultValues may be null, and so may each of its entries.
 */
data class FilterCategory(

    @gy5("id")
    val id: Int,

    @gy5("name")
    val name: String,

    @gy5("type")
    val type: String,

    @gy5("value")
    val value: String,

    @gy5("default_values")
    val defaultValues: List<DefaultValue?>?
)
