/*
 * Reply whose data object wraps a list of Message read from the JSON key "list".
 */
package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.Message

/**
 * The "list" key fills messages, which starts empty when Data is built without arguments.
 */
class MessagesResponse(error: ApiError, data: Data) : BaseObjectResponse<MessagesResponse.Data>(error, data) {

    /**
     * Earlier messages of the dialog, in the server's order.
     */
    class Data(
            @SerializedName("list")
            val messages: ArrayList<Message> = ArrayList()
    )
}
