/*
 * Holds a phone number's code, digits and display mask, and derives display strings from them
 * through PhoneFormatter. It writes its three fields to a Parcel and reads them back in the same
 * order.
 */
package ru.garnetix.common.entity

import android.os.Parcel
import android.os.Parcelable
import ru.garnetix.common.util.PhoneFormatter

data class PhoneUi(
    val code: String? = null,
    val number: String? = null,
    val mask: String? = null
) : Parcelable {

    val beautyNumber: String?
        get() {
            if (number == null && mask == null) {
                return null
            }
            // This line sees a null mask only when number is non-null, so the raw number is
            // returned unformatted.
            val mask = mask ?: return number ?: ""
            return PhoneFormatter.applyMask(number ?: "", mask)
        }

    /**
     * The space is always inserted, so a phone whose parts are all null yields " ".
     */
    val fullPhone: String
        get() = (code ?: "") + " " + (beautyNumber ?: "")

    val plusPhone: String
        get() = (code ?: "") + PhoneFormatter.normalize(number)

    /**
     * A null number counts as empty and is therefore short.
     */
    val isShort: Boolean
        get() = number.orEmpty().length < 9

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(number)
        dest.writeString(mask)
    }

    override fun describeContents() = 0

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<PhoneUi> {
            override fun createFromParcel(parcel: Parcel) = PhoneUi(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
            override fun newArray(size: Int) = arrayOfNulls<PhoneUi>(size)
        }
    }
}
