/*
 * Models the server's reply to creating a dialog: Gson fills Data with the dialog plus optional
 * users, a single message and a page of messages, and BaseObjectResponse pairs that Data with an
 * ApiError.
 */
package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.ChatUser
import ru.garnetix.common.entity.Dialog
import ru.garnetix.common.entity.Message

class DialogCreateResponse(error: ApiError, data: Data) : BaseObjectResponse<DialogCreateResponse.Data>(error, data) {

    class Data(
            @SerializedName("dialog")
            val dialog: Dialog,
            @SerializedName("users")
            val users: Users?,
            @SerializedName("msg")
            val message: Message?,
            @SerializedName("messages")
            val messages: Messages?
    ) {
        /**
         * Copies the user map's values into a new list the caller may change; if users or its map
         * is absent the list is empty, and order follows HashMap iteration rather than user id.
         */
        fun getUsersList(): ArrayList<ChatUser> {
            return ArrayList<ChatUser>(users?.list?.values ?: emptyList())
        }
    }

    class Users(
            @SerializedName("list")
            val list: HashMap<Int, ChatUser>,
            @SerializedName("total")
            val total: Int,
            @SerializedName("more")
            val more: Boolean
    )

    class Messages(
            @SerializedName("list")
            val list: ArrayList<Message>,
            @SerializedName("total")
            val total: Int,
            @SerializedName("more")
            val more: Boolean
    )
}
