/*
 * Holds one filter choice: an id, a value and optional from/to bounds. Gson maps each field to its
 * JSON key through SerializedName, and the Parcel form is four strings written in declaration
 * order.
 */
package ru.garnetix.common.entity.filter

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FilterListItem(
    @field:SerializedName("id")
    val id: String? = null,

    @field:SerializedName("value")
    var value: String = "",

    @field:SerializedName("from")
    var from: String? = null,

    @field:SerializedName("to")
    var to: String? = null,
): Parcelable {
    /**
     * value is non-nullable, so its read uses !!, while id, from and to may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(value)
        dest.writeString(from)
        dest.writeString(to)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FilterListItem> {
        override fun createFromParcel(parcel: Parcel) = FilterListItem(parcel)
        override fun newArray(size: Int) = Array<FilterListItem?>(size) { null }
    }


}
