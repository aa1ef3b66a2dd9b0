/*
 * Carries a bonus balance and cashback value, mapped from JSON by Gson and parcelled as a double
 * followed by an int.
 */
package ru.garnetix.common.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Bonus(balance: Double, cashback: Int) : Parcelable {

    @SerializedName("balance")
    var balance: Double = balance

    @SerializedName("cashback")
    var cashback: Int = cashback

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(balance)
        parcel.writeInt(cashback)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Bonus> {
        override fun createFromParcel(parcel: Parcel): Bonus {
            // Reads must follow the write order, double first. Reading the int first would yield
            // wrong values for both fields.
            return Bonus(parcel.readDouble(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<Bonus?> {
            return arrayOfNulls(size)
        }
    }
}
