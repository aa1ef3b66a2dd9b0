/*
 * Carries a photo's id and link between Android components as a Parcelable, writing and reading
 * the two fields in the same order.
 */
package ru.garnetix.common.entity

import android.os.Parcel
import android.os.Parcelable

class PhotoUiCommon(
    val id: Int,
    val link: String
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(link)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhotoUiCommon> = object : Parcelable.Creator<PhotoUiCommon> {
            // Reads fields in the order writeToParcel wrote them; the non-null assertion throws if
            // the link slot holds null.
            override fun createFromParcel(parcel: Parcel) = PhotoUiCommon(
                id = parcel.readInt(),
                link = parcel.readString()!!
            )

            override fun newArray(size: Int) =
                arrayOfNulls<PhotoUiCommon>(size)
        }
    }
}
