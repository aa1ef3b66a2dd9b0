/*
 * Holds a count and a map of int keys to int values read from the list key, and implements
 * Parcelable by hand through a nested Creator that the CREATOR field exposes.
 */
package ru.garnetix.common.entity.retrofit.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.HashMap

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.Data

class MessagesBadgeResponse(error: ApiError, messagesBadgeData: MessagesBadgeData) :
        BaseObjectResponse<MessagesBadgeResponse.MessagesBadgeData>(error, messagesBadgeData) {

    class MessagesBadgeData : Data() {

        @SerializedName("count")
        var count = 0

        @SerializedName("list")
        var dialogBadges: Map<Int, Int> = HashMap()

        override fun describeContents(): Int {
            return 0;
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The parcel holds only the int 1; count and dialogBadges are not written to it.
            dest.writeInt(1)
        }

        class Creator : Parcelable.Creator<MessagesBadgeData> {
            override fun createFromParcel(parcel: Parcel): MessagesBadgeData {
                // Reads that one int, then returns a new instance, so count is 0 and dialogBadges
                // is empty.
                parcel.readInt()
                return MessagesBadgeData()
            }

            override fun newArray(size: Int): Array<MessagesBadgeData?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            /**
             * JvmField makes CREATOR a static field, which Android looks up by name when reading a
             * parcel.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<MessagesBadgeData> = Creator()
        }
    }
}
