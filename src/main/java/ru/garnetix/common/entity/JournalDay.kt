package ru.garnetix.common.entity

import android.os.Parcel
import android.os.Parcelable
import java.util.Calendar

/**
 * A day tab of the booking calendar. The fields are copied from the calendar at construction, so
 * the caller may reuse the Calendar instance.
 */
open class JournalDay(calendar: Calendar) : Parcelable {

    /** A Calendar.DAY_OF_WEEK value, 1 = Sunday. */
    val dayOfWeek: Int = calendar.get(Calendar.DAY_OF_WEEK)

    val dayNumber: Int = calendar.get(Calendar.DAY_OF_MONTH)

    /** Zero-based month, 0 = January. */
    val month: Int = calendar.get(Calendar.MONTH)

    val timeInMillis: Long = calendar.timeInMillis

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(timeInMillis)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<JournalDay> {
            override fun createFromParcel(parcel: Parcel): JournalDay =
                JournalDay(Calendar.getInstance().apply { timeInMillis = parcel.readLong() })

            override fun newArray(size: Int): Array<JournalDay?> = arrayOfNulls(size)
        }
    }
}
