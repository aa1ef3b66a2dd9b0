/*
 * Wraps a titled list of Reader entries with an ApiError; each Reader pairs a ChatUser with a date
 * held as a Long, and title is an Int, not text.
 */
package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.ChatUser

class ReadersResponse(
        error: ApiError,
        data: ReadersResponse.Data) : BaseObjectResponse<ReadersResponse.Data>(error, data) {

    class Data(
            @SerializedName("title")
            val title: Int,
            @SerializedName("list")
            val users: ArrayList<Reader>
    )

    class Reader(
            @SerializedName("date")
            val date: Long,
            @SerializedName("user")
            val chatUser: ChatUser
    )
}
