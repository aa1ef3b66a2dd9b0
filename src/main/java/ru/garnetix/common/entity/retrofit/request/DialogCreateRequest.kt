/*
 * Builds the string parameters for opening a support dialog from a message through a static
 * factory, which reads the token and locale from the shared repository instance. The concept
 * constants are public, but the factory only ever sends the support concept.
 */
package ru.garnetix.common.entity.retrofit.request

import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.ChatUser
import ru.garnetix.common.entity.Dialog
import ru.garnetix.common.entity.Message

class DialogCreateRequest : HashMap<String, String>() {
    companion object {
        const val SUPPORT = "support"
        const val PERSONAL = "personal"
        const val GROUP = "group"
        const val GARNETIX = "garnetix"

        @JvmStatic
        fun createFromMessage(
            company: Int,
            message: Message,
            dialog: Dialog,
            users: ArrayList<ChatUser>
        ): DialogCreateRequest {
            val request = DialogCreateRequest()
            with(request) {
                put("project", "beauty")
                // A missing token is sent as an empty string rather than leaving the key out.
                put("token", RepositoryImpl.getInstance().token ?: "")
                put("lang", RepositoryImpl.getInstance().appLocale.language)
                // Text is put only when non-empty, so a message that has only files carries no
                // text key.
                if ((message.text?.length ?: 0) > 0) put("text", message.text ?: "")
                put("access", "user")
                put("company", "$company")
                put("concept", SUPPORT)
                message.files?.forEachIndexed { index, message_image ->
                    put("files[$index]", "${message_image.id}")
                }
                // Participants are added only for a non-client dialog, one users[id]=user entry
                // each; a client dialog or an empty list adds no users keys.
                if (!dialog.isClient()) users.forEach {
                    put("users[${it.id}]", "user")
                }
            }
            return request
        }
    }

}
