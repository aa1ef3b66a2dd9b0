package ru.garnetix.common.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A server picture addressed by one url; the sizes differ only in the size query parameter.
 */
class Icon(
    @SerializedName("id")
    override var id: Long = 0,
    @SerializedName("url")
    var url: String? = null
) : ImageAdapter() {

    override val iconId: Int
        get() = id.toInt()

    override val date: String?
        get() = null

    override val small: String
        get() = "$url?size=f"

    override val medium: String
        get() = "$url?size=m"

    override val big: String
        get() = "$url?size=b"

    val pathBig: String
        get() = big

    /** The plain url, so the icon can be handed to an image loader as a string. */
    override fun toString(): String = url.orEmpty()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(url)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Icon> {
            override fun createFromParcel(parcel: Parcel): Icon = Icon(parcel.readLong(), parcel.readString())

            override fun newArray(size: Int): Array<Icon?> = arrayOfNulls(size)
        }
    }
}
