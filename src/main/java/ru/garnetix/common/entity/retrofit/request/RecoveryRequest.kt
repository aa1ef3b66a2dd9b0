package ru.garnetix.common.entity.retrofit.request

/**
 * Sets a new password for the phone confirmed with [code] (the key of the confirmation page).
 */
class RecoveryRequest(phone: String?, code: String?, password: String) : HashMap<String, String>() {

    init {
        phone?.let { put("number", it) }
        code?.let { put("key_token", it) }
        put("password", password)
    }
}
