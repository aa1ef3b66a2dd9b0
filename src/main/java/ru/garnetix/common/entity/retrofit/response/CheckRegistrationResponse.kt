/*
 * Carries the result of a registration check and lets it move between Android components as a
 * Parcelable. Gson fills Data's fields from JSON, and getCurrentMethod picks one of the three
 * method constants from the push and mobile_id flags. writeToParcel and CREATOR.createFromParcel
 * must keep the same field order and widths, one int followed by three bytes, or every value read
 * after a mismatch would shift.
 */
package ru.garnetix.common.entity.retrofit.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse

class CheckRegistrationResponse(error: ApiError, data: Data) : BaseObjectResponse<CheckRegistrationResponse.Data>(error, data) {
    companion object {
        const val PUSH = "push"
        const val MOBILE_ID = "mobile_id"
        const val SMS = "sms"
    }

    class Data() : Parcelable {
        @SerializedName("registration")
        var registration = 0

        @SerializedName("push")
        var push = false

        @SerializedName("mobile_id")
        var mobileId = false

        @SerializedName("change_password")
        var changePassword = false

        /**
         * Push wins over mobile_id: with both true the result is "push", and with both false it
         * falls back to "sms".
         */
        fun getCurrentMethod(): String = if (push) PUSH else if (mobileId) MOBILE_ID else SMS

        // All field values are parcelled in declaration order.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(registration)
            parcel.writeByte(if (push) 1 else 0)
            parcel.writeByte(if (mobileId) 1 else 0)
            parcel.writeByte(if (changePassword) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                // Reads back the field values in the order written by writeToParcel.
                val data = Data()
                data.registration = parcel.readInt()
                // Any nonzero byte reads as true, which matches the 1 that writeToParcel writes
                // for true.
                data.push = parcel.readByte() != 0.toByte()
                data.mobileId = parcel.readByte() != 0.toByte()
                data.changePassword = parcel.readByte() != 0.toByte()
                return data
            }

            override fun newArray(size: Int): Array<Data?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
    }
}
