/*
 * Holds one day's working hours, with day, start and end kept as strings from the JSON keys "day",
 * "work_from" and "work_to". The three strings are parceled in the same order they are read back.
 * The fields are var, so they can be changed after construction.
 */
package ru.garnetix.common.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Schedule(

    @SerializedName("day")
    var day: String? = null,

    @SerializedName("work_from")
    var workFrom: String? = null,

    @SerializedName("work_to")
    var workTo: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Schedule> {
            override fun createFromParcel(parcel: Parcel): Schedule {
                return Schedule(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<Schedule>(size)
        }
    }

    override fun describeContents() = 0

    /**
     * The write order day, workFrom, workTo must match the reading order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(day)
        dest.writeString(workFrom)
        dest.writeString(workTo)
    }
}
