/*
 * Describes an integer range filter whose bounds are the from and to strings of its
 * FilterListItem. It is parcelled exactly like FilterInt: id, a flagged filterValues list,
 * apiName, name, type, then a flagged filterListItem, read back in the same order. getValueTextUI
 * builds display text from the bounds using string resources from App.res, and isSelected checks
 * the bounds.
 */
package ru.garnetix.common.entity.filter

import android.os.Parcel
import android.os.Parcelable
import ru.garnetix.common.App
import ru.garnetix.common.R
import java.util.Locale

data class FilterIntRange(
    override val id: Int,
    override var filterValues: List<FilterValue>?,
    override val apiName: String,
    override val name: String,
    override var type: String,
    var filterListItem: FilterListItem? = FilterListItem()
) : Parcelable, FilterItem {
    /**
     * Must read in the same order that writeToParcel writes. A list size that does not match the
     * items that follow would misalign every later read.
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
     * Picks text by which bounds are non-empty. From "10" and to "20" gives "10 - 20". Only from
     * "10" gives the label_from text followed by " 10". Only to uses label_to lowercased with
     * Locale.ROOT. Neither gives filter_empty.
     */
    fun getValueTextUI(): String {
        if (!filterListItem?.from.isNullOrEmpty()
            && !filterListItem?.to.isNullOrEmpty()
        ) {
            return "${filterListItem?.from} - ${filterListItem?.to}"
        } else if (!filterListItem?.from.isNullOrEmpty()) {
            return "${App.res.getString(R.string.label_from)} ${filterListItem?.from}"
        } else if (!filterListItem?.to.isNullOrEmpty()) {
            return "${App.res.getString(R.string.label_to).lowercase(Locale.ROOT)} ${filterListItem?.to}"
        } else {
            return App.res.getString(R.string.filter_empty)
        }
    }

    /**
     * Unlike getValueTextUI, this checks only for null, so empty from and to strings still count
     * as selected, while a single bound does not.
     */
    override fun isSelected(): Boolean {
        return filterListItem?.from != null && filterListItem?.to != null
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

    companion object CREATOR : Parcelable.Creator<FilterIntRange> {
        override fun createFromParcel(parcel: Parcel) = FilterIntRange(parcel)
        override fun newArray(size: Int) = Array<FilterIntRange?>(size) { null }
    }


}
