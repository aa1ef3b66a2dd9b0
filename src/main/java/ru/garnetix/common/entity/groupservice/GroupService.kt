package ru.garnetix.common.entity.groupservice

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import ru.garnetix.common.entity.Currency
import ru.garnetix.common.entity.Worker

/**
 * A group class of a company. cost is sent as text; costFloating marks a "from" price.
 */
@Parcelize
class GroupService(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("tags")
    val tags: List<String>? = null,
    @SerializedName("workers")
    val workers: ArrayList<Worker>? = null,
    /** Length in minutes. */
    @SerializedName("duration")
    val duration: Int = 0,
    @SerializedName("cost")
    val cost: String? = null,
    @SerializedName("cost_floating")
    val costFloating: Boolean = false,
    @SerializedName("disable")
    val disable: Boolean = false,
    @SerializedName("currency")
    val currency: Currency? = null
) : Parcelable
