/*
 * Holds a deal category's id and name, filled from JSON by Gson. Deal uses CREATOR and
 * writeToParcel to parcel each element of its category list inline.
 */
package ru.garnetix.common.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class DealCategory(

        @SerializedName("id")
        val id: Int = 0,

        @SerializedName("name")
        val value: String? = null) : Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()
    )

    override fun describeContents() = 0

    /**
     * Writes the id and then the name, which is the order the Parcel constructor reads them back
     * in.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(value)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<DealCategory> {

            override fun createFromParcel(parcel: Parcel): DealCategory {
                return DealCategory(parcel)
            }

            override fun newArray(size: Int): Array<DealCategory?> {
                return arrayOfNulls(size)
            }

        }

    }

}
