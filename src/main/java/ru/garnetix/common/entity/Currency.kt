/*
 * Carries a price currency between the server's JSON and Android parcels. The four strings may
 * each be null, and they are written and read back in the same order: id, abbr, title, iso.
 */
package ru.garnetix.common.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A price currency: abbr is the short sign shown next to amounts, iso the ISO 4217 code.
 */
data class Currency(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("abbr")
    var abbr: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("iso")
    var iso: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(abbr)
        parcel.writeString(title)
        parcel.writeString(iso)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Currency> {
            // The strings are read by position into the constructor. Reordering the writes in
            // writeToParcel without changing this would mix up the fields.
            override fun createFromParcel(parcel: Parcel): Currency = Currency(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<Currency?> = arrayOfNulls(size)
        }
    }
}
