package ru.garnetix.common.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * An outside link of a company (site, social page); icon is the picture shown in the links row.
 */
class Link(
    @SerializedName("link")
    var fullLink: String? = null,
    @SerializedName("icon")
    var icon: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fullLink)
        parcel.writeString(icon)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Link> {
            override fun createFromParcel(parcel: Parcel): Link = Link(parcel.readString(), parcel.readString())

            override fun newArray(size: Int): Array<Link?> = arrayOfNulls(size)
        }
    }
}
