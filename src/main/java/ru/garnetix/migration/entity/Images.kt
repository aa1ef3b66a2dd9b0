/*
 * Images pairs a small and a big image URL, which Gson fills from "thumb" or "small" and from
 * "origin" or "big". Both are written to a Parcel in that order. The nested Creator reads them
 * back in the same order, and @JvmField exposes it as the static CREATOR field.
 */
package ru.garnetix.migration.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Images(@SerializedName(value = "thumb", alternate = ["small"]) var smallImage: String? = "",
                  @SerializedName(value = "origin", alternate = ["big"]) var bigImage: String? = "") : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(smallImage)
        out.writeString(bigImage)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Images> = Creator()
    }

    class Creator : Parcelable.Creator<Images> {
        override fun createFromParcel(parcel: Parcel): Images {
            return Images(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Images?> {
            return arrayOfNulls(size)
        }
    }
}
