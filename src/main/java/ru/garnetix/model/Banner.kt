/*
 * Holds one banner read either from a JSON wrapper or from a Parcel; all of its properties can
 * only be set inside the class.
 */
package ru.garnetix.model

import android.os.Parcel
import android.os.Parcelable
import ru.garnetix.http.json.JSON

class Banner() : Parcelable {
    var id: Int? = null
        private set
    var file: String? = null
        private set
    var link: String? = null
        private set
    var position: String? = null
        private set
    /**
     * Java callers see this getter as getIsClose.
     */
    @get:JvmName("getIsClose")
    var isClose: Boolean? = null
        private set

    constructor(parcel: Parcel) : this() {
        // The id goes through writeValue and readValue, so a null id survives the parcel.
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        file = parcel.readString()
        link = parcel.readString()
        position = parcel.readString()
        isClose = parcel.readByte().toInt() != 0
    }

    constructor(json: JSON) : this() {
        id = json.getInt("id")
        file = json.getString("file")
        link = json.getString("link")
        position = json.getString("position")
        isClose = json.getBoolean("is_close")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(file)
        parcel.writeString(link)
        parcel.writeString(position)
        // A null isClose is written as 0, so after a round trip it comes back false rather than
        // null.
        parcel.writeByte(if (isClose == true) 1 else 0)

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives Java the static CREATOR field that Parcelable needs.
     */
    companion object CREATOR : Parcelable.Creator<Banner> {
        override fun createFromParcel(parcel: Parcel): Banner {
            return Banner(parcel)
        }

        override fun newArray(size: Int): Array<Banner?> {
            return arrayOfNulls(size)
        }
    }
}
