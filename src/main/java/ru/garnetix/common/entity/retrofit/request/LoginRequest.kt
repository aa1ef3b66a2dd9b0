/*
 * Builds the login form as string pairs: phone number, password and fixed client fields.
 */
package ru.garnetix.common.entity.retrofit.request

import java.util.HashMap

class LoginRequest(phone: String, password: String) : HashMap<String, String?>() {

    init {
        put("number", phone)
        put("password", password)
        put("source", "android")
        put("app", "garnetix")
        put("version", "174")
    }
}
