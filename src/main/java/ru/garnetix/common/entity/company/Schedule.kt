/*
 * Holds one day's working hours as three strings, read from JSON through Gson's serialized names
 * and passed between Android components as a Parcelable. writeToParcel writes day, workFrom and
 * workTo in that order, and CREATOR reads them back in the same order, so both sides must change
 * together.
 */
package ru.garnetix.common.entity.company

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Schedule(
        @SerializedName("day") val day: String,
        @SerializedName("work_from") val workFrom: String,
        @SerializedName("work_to") val workTo: String): Parcelable
{
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Schedule> {
            override fun createFromParcel(parcel: Parcel): Schedule {
                return Schedule(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Schedule?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(day)
        dest.writeString(workFrom)
        dest.writeString(workTo)
    }
}
