/*
 * Describes a banner with a file, link, position and close flag, parsed by Gson and carried as a
 * Parcelable. writeToParcel and createFromParcel use the same field order: id, file, link,
 * position, isClose. The no-argument constructor leaves defaults of 0, null and false.
 */
package ru.garnetix.common.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Banner() : Parcelable {

    @SerializedName("id")
    var id = 0

    @SerializedName("file")
    var file: String? = null

    @SerializedName("link")
    var link: String? = null

    @SerializedName("position")
    var position: String? = null

    @SerializedName("is_close")
    var isClose = false

    constructor(id: Int, file: String?, link: String?, position: String?, isClose: Boolean) : this() {
        this.id = id
        this.file = file
        this.link = link
        this.position = position
        this.isClose = isClose
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(file)
        parcel.writeString(link)
        parcel.writeString(position)
        // The Boolean is stored as an int, 1 for true and 0 for false.
        parcel.writeInt(if (isClose) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Banner> {
        override fun createFromParcel(parcel: Parcel): Banner {
            // The three string reads fill file, link and position in order. When reading the flag,
            // any nonzero int counts as true.
            return Banner(parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<Banner?> {
            return arrayOfNulls(size)
        }
    }
}
