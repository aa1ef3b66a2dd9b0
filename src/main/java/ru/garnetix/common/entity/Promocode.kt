/*
 * Holds a promo code filled by Gson, where the JSON comment key fills text, and passes it between
 * Android components as a Parcelable.
 */
package ru.garnetix.common.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Promocode(
    @SerializedName("id")
    var id: String,
    @SerializedName("code")
    var code: String,
    @SerializedName("comment")
    var text: String
) : Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes id, code, text in that order; createFromParcel must read them back in the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(code)
        dest.writeString(text)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Promocode> {
            // Each readString is asserted non-null, so a parcel holding null for any of the three
            // strings throws.
            override fun createFromParcel(parcel: Parcel): Promocode {
                return Promocode(
                    id = parcel.readString()!!,
                    code = parcel.readString()!!,
                    text = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Promocode?> {
                return arrayOfNulls(size)
            }

        }
    }
}
