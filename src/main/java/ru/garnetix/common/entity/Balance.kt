package ru.garnetix.common.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The user's deposit balance at one company.
 */
@Parcelize
class Balance(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("balance")
    val balance: Double = 0.0,
    @SerializedName("currency")
    val currency: Currency? = null
) : Parcelable
