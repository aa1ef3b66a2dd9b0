/*
 * Icon keeps an id and a url and builds its small, medium and big addresses by adding a size query
 * to the url. It is written to and read back from a Parcel in the fixed order id, url, iconId.
 */
package ru.garnetix.common.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Icon : ImageAdapter {

    override val date: String? = null

    @SerializedName("id")
    override var id: Long = 0

    /**
     * This is evaluated once during construction, while id is still 0, so iconId starts as 0 and
     * does not follow later changes to id.
     */
    override var iconId: Int = id.toInt()

    @SerializedName("url")
    var url: String? = null

    constructor()

    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        url = parcel.readString()
        iconId = parcel.readInt()
    }

    /**
     * Each size getter appends its size query to url; a null url yields text beginning with
     * "null".
     */
    override val small: String
        get() = "$url?size=f"
    override val medium: String
        get() = "$url?size=m"
    override val big: String
        get() = "$url?size=b"
    val pathBig: String
        get() = big

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(url)
        parcel.writeInt(iconId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Icon> {
        override fun createFromParcel(parcel: Parcel): Icon {
            return Icon(parcel)
        }

        override fun newArray(size: Int): Array<Icon?> {
            return arrayOfNulls(size)
        }
    }

}
