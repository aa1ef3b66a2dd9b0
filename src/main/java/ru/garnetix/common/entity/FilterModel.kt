package ru.garnetix.common.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * One catalog filter: type is "multi", "single" or "switch". A switch keeps its state in item.
 */
class FilterModel(
    val id: String,
    val type: String,
    val title: String,
    var items: ArrayList<FilterItem>,
    var item: Boolean = false
) : Parcelable {

    /** The value of the selected choice of a single filter. */
    val single: String?
        get() = items.firstOrNull { it.selected }?.value

    /** True while nothing is selected. */
    fun isEmpty(): Boolean = items.none { it.selected }

    fun size(): Int = items.size

    /** The number of selected choices, as text. */
    fun count(): String = items.count { it.selected }.toString()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeList(items)
        parcel.writeInt(if (item) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FilterModel> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): FilterModel = FilterModel(
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readArrayList(FilterItem::class.java.classLoader) as ArrayList<FilterItem>,
                parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<FilterModel?> = arrayOfNulls(size)
        }
    }
}
