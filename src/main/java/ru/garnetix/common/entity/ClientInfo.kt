package ru.garnetix.common.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The signed-in client's bonus and balance at one company.
 */
@Parcelize
class ClientInfo(
    @SerializedName("bonus")
    val bonus: Bonus = Bonus(0.0, 0),
    @SerializedName("balance")
    val balance: Double = 0.0
) : Parcelable
