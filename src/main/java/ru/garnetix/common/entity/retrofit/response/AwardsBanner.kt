package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName

/**
 * Banner inviting to the companies with awards, shown over the catalog and on the home screen.
 */
class AwardsBanner(
    @SerializedName("header_text")
    val headerText: String? = null,
    @SerializedName("body_text")
    val bodyText: String? = null,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("background")
    val background: String? = null
)
