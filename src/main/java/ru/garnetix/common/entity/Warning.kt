/*
 * Parcels a booking warning as a long id followed by a nullable text, and rebuilds it in the same
 * order.
 */
package ru.garnetix.common.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A booking warning; id is the id of the appointment it belongs to.
 */
class Warning(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("warning")
    val warning: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(warning)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Warning> {
            // The order must match writeToParcel: the long first, then the string. A mismatch
            // would shift every later read.
            override fun createFromParcel(parcel: Parcel): Warning = Warning(parcel.readLong(), parcel.readString())

            override fun newArray(size: Int): Array<Warning?> = arrayOfNulls(size)
        }
    }
}
