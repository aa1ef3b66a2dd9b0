/*
 * Carries an id and value string pair through an Android Parcel, writing and reading id before
 * value; reading a null string throws.
 */
package ru.garnetix.common.entity.filter

import android.os.Parcel
import android.os.Parcelable

data class DefaultValue(

    val id: String,

    val value: String
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<DefaultValue> {
        override fun createFromParcel(parcel: Parcel): DefaultValue {
            return DefaultValue(parcel)
        }

        override fun newArray(size: Int): Array<DefaultValue?> {
            return arrayOfNulls(size)
        }
    }
}
