/*
 * Builds parameter maps for user-settings updates: each of the four factories fills the fields of
 * one kind of change, then adds whatever token the repository singleton returns at call time.
 */
package ru.garnetix.common.entity.retrofit.request

import ru.garnetix.common.data.RepositoryImpl

class SaveUserRequest : HashMap<String, String?>() {

    companion object {

        @JvmStatic
        fun createPasswordChange(password: String?, passwordConfirm: String?): SaveUserRequest {
            return SaveUserRequest().apply {
                // toString on a nullable String turns null into the text "null", so both password
                // keys always hold a non-null string.
                put("password", password.toString())
                put("password_repeat", passwordConfirm.toString())
                put("token", RepositoryImpl.getInstance().getToken())
            }
        }

        @JvmStatic
        fun createIconChange(image: String): SaveUserRequest {
            return SaveUserRequest().apply {
                put("icon", image)
                put("token", RepositoryImpl.getInstance().getToken())
            }
        }

        @JvmStatic
        fun createNotificationChange(sharesPush: Int?): SaveUserRequest {
            return SaveUserRequest().apply {
                // A null sharesPush leaves the key present with a null value.
                put("shares_push", sharesPush?.toString())
                put("token", RepositoryImpl.getInstance().getToken())
            }
        }

        @JvmStatic
        fun createDataChange(name: String?, email: String?): SaveUserRequest {
            return SaveUserRequest().apply {
                put("name", name)
                put("email", email)
                put("token", RepositoryImpl.getInstance().getToken())
            }
        }
    }
}
