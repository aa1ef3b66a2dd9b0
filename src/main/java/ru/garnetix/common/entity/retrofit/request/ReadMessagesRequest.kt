/*
 * Builds the form map for marking messages read in a dialog, with the stored token, the dialog id
 * and one indexed msg key per message id.
 */
package ru.garnetix.common.entity.retrofit.request

import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.Message

class ReadMessagesRequest(messages: ArrayList<Message>, dialogId: Int) : HashMap<String, String?>() {

    init {
        put("token", RepositoryImpl.getInstance().token)
        put("dialog", "$dialogId")
        messages.forEachIndexed { index, message ->
            put("msg[$index]", "${message.id}")
        }
    }
}
