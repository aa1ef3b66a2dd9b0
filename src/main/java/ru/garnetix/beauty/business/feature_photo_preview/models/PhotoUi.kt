/*
 * Parcelable pair of an integer id and a link string, written to the parcel in a fixed order: id
 * first, then link.
 */
package ru.garnetix.beauty.business.feature_photo_preview.models

import android.os.Parcel
import android.os.Parcelable

data class PhotoUi(
    val id: Int,
    val link: String
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(link)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PhotoUi> {
        override fun createFromParcel(parcel: Parcel): PhotoUi {
            // Reads must follow the order used in writeToParcel. A null link read back throws at
            // the !! assertion.
            return PhotoUi(parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PhotoUi?> {
            return arrayOfNulls(size)
        }
    }
}
