/*
 * Maps a session reply from JSON, holding a session id, a bot URL, message text and a waiting
 * flag. It is Parcelable so it can be passed between Android components.
 */
package ru.garnetix.common.entity.retrofit.response

import android.os.Parcel
import android.os.Parcelable

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse

import com.google.gson.annotations.SerializedName

class TgSessionResponse(error: ApiError, data: Data) :
    BaseObjectResponse<TgSessionResponse.Data>(error, data) {
    data class Data(
        @SerializedName("sessionId") val sessionId: String? = null,
        @SerializedName("botUrl") val botUrl: String? = null,
        @SerializedName("messageText") val messageText: String? = null,
        @SerializedName("isWait") val isWait: Boolean = true
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Data> = object : Parcelable.Creator<Data> {
                // Reads the fields in the same order writeToParcel writes them. The Boolean is
                // sent as an Int, and any non-zero value restores true.
                override fun createFromParcel(parcel: Parcel) = Data(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0
                )
                override fun newArray(size: Int) = arrayOfNulls<Data>(size)
            }
        }

        /**
         * with returns the value of its last call, which is Unit here, so this expression body
         * matches the Unit return of the override.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
            writeString(sessionId)
            writeString(botUrl)
            writeString(messageText)
            // Writes 1 or 0 so that the readInt check in CREATOR restores the same value.
            writeInt(if (isWait) 1 else 0)
        }

        override fun describeContents() = 0
    }
}
