/*
 * One config file URL with a priority, read from JSON by Gson and parceled as a string and then an
 * int. DNSConfig.createFilesList compares url against files already checked, and DNSConfig reads
 * nested entries through createFromParcel.
 */
package ru.garnetix.common.data.remote.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class GlobalConfig(
    @SerializedName("url")
    val url: String,
    @SerializedName("priority")
    val priority: Int,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(url)
            writeInt(priority)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<GlobalConfig> {
        override fun createFromParcel(parcel: Parcel) : GlobalConfig {
            return GlobalConfig(parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<GlobalConfig?> {
            return arrayOfNulls(size)
        }
    }
}
