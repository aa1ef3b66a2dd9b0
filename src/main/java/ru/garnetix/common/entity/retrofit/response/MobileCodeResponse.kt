/*
 * Wraps a list of MobileCode entries, read from the "list" key, with an ApiError in a
 * BaseObjectResponse; MobileCodeData is also Parcelable, but its parcel form holds only one int
 * marker.
 */
package ru.garnetix.common.entity.retrofit.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.Data
import ru.garnetix.common.entity.MobileCode

class MobileCodeResponse(
        error: ApiError,
        data: MobileCodeData) : BaseObjectResponse<MobileCodeResponse.MobileCodeData>(error, data) {

    class MobileCodeData : Data() {
        @SerializedName("list")
        val mobileCodes: List<MobileCode> = emptyList()

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object CREATOR : Parcelable.Creator<MobileCodeData> {
            override fun createFromParcel(parcel: Parcel): MobileCodeData {
                // Reads back the single int written by writeToParcel so the parcel position stays
                // in step; the new object keeps its default empty mobileCodes list.
                parcel.readInt()
                return MobileCodeData()
            }

            override fun newArray(size: Int): Array<MobileCodeData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
