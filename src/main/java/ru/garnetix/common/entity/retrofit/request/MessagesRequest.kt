/*
 * Maps a dialog id and the last known message id to string form parameters.
 */
package ru.garnetix.common.entity.retrofit.request

import java.util.HashMap

class MessagesRequest(dialogId: Int, lastMessage: Int) : HashMap<String, String?>() {
    init {
        put("v", "2")
        put("dialog", dialogId.toString())
        put("last", lastMessage.toString())
    }
}
