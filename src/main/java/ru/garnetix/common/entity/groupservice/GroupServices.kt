package ru.garnetix.common.entity.groupservice

import com.google.gson.annotations.SerializedName
import ru.garnetix.common.entity.Currency

/**
 * One page of a company's group classes.
 */
class GroupServices(
    @SerializedName("list")
    val groupServices: List<GroupService>? = null,
    @SerializedName("currency")
    val currency: Currency? = null
)
