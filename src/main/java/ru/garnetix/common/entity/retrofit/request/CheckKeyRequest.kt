package ru.garnetix.common.entity.retrofit.request

/**
 * Checks the key that the phone confirmation page gave for this phone and confirmation type.
 */
class CheckKeyRequest(phone: String?, type: String, key: String) : HashMap<String, String>() {

    init {
        phone?.let { put("number", it) }
        put("type", type)
        put("key_token", key)
    }
}
