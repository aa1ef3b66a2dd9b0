/*
 * Describes a date range filter whose bounds live in a nullable FilterListItem, and passes it
 * through an Android Parcel. isSelected and isDescriptionVisible both test from and to, and
 * getDescriptionUI formats them for display. The parcel layout matches FilterBool's up to type,
 * then adds a presence flag before the FilterListItem.
 */
package ru.garnetix.common.entity.filter

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

import ru.garnetix.common.utils.DateUtils

import unnamed.formatBirthdate
import unnamed.kIsContains

data class FilterDateRange(
    override val id: Int,
    override var filterValues: List<FilterValue>?,
    override val apiName: String,
    override val name: String,
    override var type: String,
    var filterListItem: FilterListItem? = FilterListItem()
) : FilterItem, Parcelable {

    /**
     * Selected once both bounds are non-null, even if they are empty; a null filterListItem counts
     * as not selected.
     */
    override fun isSelected(): Boolean =
        !(filterListItem?.to == null || filterListItem?.from == null)

    /**
     * Stricter than isSelected: with from = "" and to set, isSelected is true but this is false.
     */
    val isDescriptionVisible: Boolean
        get() = !(filterListItem?.from.isNullOrEmpty() || filterListItem?.to.isNullOrEmpty())

    fun getDescriptionUI(): String {
        // Birthdate filters pass each formatted bound through formatBirthdate, and both branches
        // join from and to with a hyphen.
        return if (apiName.kIsContains("birthdate", false)) {
            "${DateUtils.formatDate(filterListItem?.from).formatBirthdate()}" +
                    "-${DateUtils.formatDate(filterListItem?.to).formatBirthdate()}"
        } else {
            "${DateUtils.formatDate(filterListItem?.from)}-${DateUtils.formatDate(filterListItem?.to)}"
        }
    }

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
        if (parcel.readInt() == 0) null else FilterListItem.CREATOR.createFromParcel(parcel)
    )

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
        // A 0 or 1 flag records whether filterListItem follows, matching the last argument of the
        // Parcel constructor.
        if (filterListItem == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // filterListItem is a mutable property, so Kotlin cannot smart-cast it after the null
            // check and a safe call is needed.
            filterListItem
                ?.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FilterDateRange> {
            override fun createFromParcel(parcel: Parcel): FilterDateRange = FilterDateRange(parcel)

            override fun newArray(size: Int): Array<FilterDateRange?> = arrayOfNulls(size)
        }
    }
}
