/*
 * Holds unread counters for the journal and chat sections, filled by Gson and passed as a
 * Parcelable. The parcel stores entries and then chat, and createFromParcel reads them back in
 * that order through the two-argument constructor.
 */
package ru.garnetix.common.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Badges() : Parcelable {

    @SerializedName("journal")
    var entries: Int = 0

    @SerializedName("chat")
    var chat: Int = 0

    /**
     * Only mirrors chat, so it is neither stored nor parcelled on its own.
     */
    val more: Int get() = chat

    constructor(entries: Int, chat: Int) : this() {
        this.entries = entries
        this.chat = chat
    }

    /**
     * Any sum of 100 or more is shown as 99; 80 + 30 gives 99, while 60 + 30 gives 90.
     */
    val all: Int
        get() = if ((entries + chat) > 99) 99 else (entries + chat)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(entries)
        parcel.writeInt(chat)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Badges> {
        override fun createFromParcel(parcel: Parcel): Badges {
            // Kotlin evaluates arguments left to right, so the first int read becomes entries.
            return Badges(parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<Badges?> {
            return arrayOfNulls(size)
        }
    }
}
