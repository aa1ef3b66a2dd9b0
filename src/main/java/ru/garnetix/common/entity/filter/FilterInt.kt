/*
 * Describes an integer filter that can be passed between Android components as a Parcelable. The
 * secondary constructor reads fields in the same order that writeToParcel writes them: id, the
 * optional filterValues list, apiName, name, type, then the optional filterListItem. Any new field
 * must be placed at the same position in both. Selection depends only on the value held in
 * filterListItem.
 */
package ru.garnetix.common.entity.filter

import android.os.Parcel
import android.os.Parcelable

data class FilterInt(
    override val id: Int,
    override var filterValues: List<FilterValue>?,
    override val apiName: String,
    override val name: String,
    override var type: String,
    var filterListItem: FilterListItem? = FilterListItem()
) : Parcelable, FilterItem {
    /**
     * Reads in the same order that writeToParcel writes. The !! on the three strings means a null
     * string in the parcel throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        // presence flag, then size and the items
        if (parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            val list = ArrayList<FilterValue>(size)
            for (i in 0 until size) {
                list.add(FilterValue.CREATOR.createFromParcel(parcel))
            }
            list
        },
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        run { if(parcel.readInt() != 0) FilterListItem.CREATOR.createFromParcel(parcel) else null }
    )

    /**
     * True only when filterListItem exists and its value is non-empty, so the default
     * FilterListItem(), whose value starts empty, is unselected.
     */
    override fun isSelected(): Boolean {
        return !filterListItem?.value.isNullOrEmpty()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        val values = filterValues
        if (values == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(values.size)
            for (value in values) {
                value.writeToParcel(dest, flags)
            }
        }
        dest.writeString(apiName)
        dest.writeString(name)
        dest.writeString(type)

        // A 1 is written before the item and a 0 stands for null, matching the run block that
        // reads it back.
        filterListItem.let {
            if (filterListItem == null)
                dest.writeInt(0)
            else {
                dest.writeInt(1)
                filterListItem?.writeToParcel(dest, flags)
            }
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FilterInt> {
        override fun createFromParcel(parcel: Parcel) = FilterInt(parcel)
        override fun newArray(size: Int) = arrayOfNulls<FilterInt>(size)
    }



}
