/*
 * Keeps calendar display settings plus a date-keyed map of custom day values that callers add to,
 * look up and remove. Only the settings go into a Parcel: checkedDate, the month-area flag, item
 * height, the six-month flag and pager id. The custom day map is not written, so an instance
 * rebuilt from a parcel starts with an empty map.
 */
package ru.garnetix.common.entity

import android.os.Parcel
import android.os.Parcelable
import java.util.TreeMap

class CalendarModel() : Parcelable {

    /**
     * The TreeMap keeps its keys in sorted string order.
     */
    private val customDayModels = TreeMap<String, String>()

    var isShowMonthArea: Boolean = true

    @JvmField
    var itemHeight = 36

    var isSixMonth = true

    var checkedDate: String? = null

    @JvmField
    var pagerID = 0

    constructor(parcel: Parcel) : this() {
        checkedDate = parcel.readString()
        // Booleans are stored as single bytes, and any nonzero byte reads as true. The read order
        // must match writeToParcel.
        isShowMonthArea = parcel.readByte() != 0.toByte()
        itemHeight = parcel.readInt()
        isSixMonth = parcel.readByte() != 0.toByte()
        pagerID = parcel.readInt()
    }

    fun setCalendarModel(customDayModels: TreeMap<String, String>) {
        // Merges rather than replaces: dates absent from the argument stay, and dates in both take
        // the argument's value.
        this.customDayModels.putAll(customDayModels)
    }

    fun containsKey(date: String): Boolean {
        return customDayModels.containsKey(date)
    }

    fun isEmpty() = customDayModels.isEmpty()

    fun put(date: String, dayCharge: String) {
        customDayModels[date] = dayCharge
    }

    operator fun get(date: String): String? {
        return customDayModels[date]
    }

    fun remove(date: String) {
        customDayModels.remove(date)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(checkedDate)
        parcel.writeByte(if (isShowMonthArea) 1 else 0)
        parcel.writeInt(itemHeight)
        parcel.writeByte(if (isSixMonth) 1 else 0)
        parcel.writeInt(pagerID)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CalendarModel> {
        override fun createFromParcel(parcel: Parcel): CalendarModel {
            return CalendarModel(parcel)
        }

        override fun newArray(size: Int): Array<CalendarModel?> {
            return arrayOfNulls(size)
        }
    }

}
