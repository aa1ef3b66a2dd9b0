/*
 * A single DNS server address with a priority, mapped from JSON by Gson and written to a Parcel as
 * a string and then an int. CountryConfig calls createFromParcel directly to read its nested
 * entries in that same order.
 */
package ru.garnetix.common.data.remote.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Dns(

    @SerializedName("dns")
    val dns: String,

    @SerializedName("priority")
    val priority: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(dns)
            writeInt(priority)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Dns> {
        override fun createFromParcel(parcel: Parcel): Dns {
            return Dns(parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<Dns?> {
            return arrayOfNulls(size)
        }
    }
}
