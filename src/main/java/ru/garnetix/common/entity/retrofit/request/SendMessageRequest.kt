/*
 * Builds a chat message map with token and dialog id; text is added only when non-empty, and each
 * attached image contributes its id under files[index].
 */
package ru.garnetix.common.entity.retrofit.request

import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.Message
import ru.garnetix.common.entity.ServerImage

class SendMessageRequest(message: Message, dialogId: Int) : HashMap<String, String?>() {

    init {
        put("token", RepositoryImpl.getInstance().getToken())
        put("dialog", dialogId.toString())

        if (message.text != null && message.text.length > 0) {
            put("text", message.text ?: "")
        }

        message.files?.forEachIndexed { index, image: ServerImage -> put("files[$index]", image.id.toString()) }
    }
}
