/*
 * Represents an on/off filter whose selection state is the value flag, and flattens it into an
 * Android Parcel. writeToParcel emits id, the optional filterValues list, apiName, name, type and
 * value. The Parcel constructor must read them in exactly that order, so any new field has to be
 * added to both at the same position.
 */
package ru.garnetix.common.entity.filter

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

/**
 * @param value - показывает статус включен или нет
 */
data class FilterBool(
        override val id: Int,
        override var filterValues: List<FilterValue>?,
        override val apiName: String,
        override val name: String,
        override var type: String,
        var value: Boolean
) : FilterItem, Parcelable {

    override fun isSelected(): Boolean =
        value

    /**
     * If any of the three strings is null in the parcel, this constructor throws, because each
     * read is asserted non-null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            // a null list is stored as 0, otherwise as 1, the size and the items
            if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                ArrayList<FilterValue>(size).apply {
                    repeat(size) { add(FilterValue.CREATOR.createFromParcel(parcel)) }
                }
            },
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        val values = filterValues
        if (values == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(values.size)
            values.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeString(apiName)
        parcel.writeString(name)
        parcel.writeString(type)
        // true is stored as 1 and false as 0, and the constructor treats any non-zero int as true.
        parcel.writeInt(if (value) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FilterBool> {
            override fun createFromParcel(parcel: Parcel): FilterBool = FilterBool(parcel)

            override fun newArray(size: Int): Array<FilterBool?> = arrayOfNulls(size)
        }
    }

}
