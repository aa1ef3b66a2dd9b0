/*
 * Builds the registration form map, with the contact and login fields plus a key token and fixed
 * app and version values.
 */
package ru.garnetix.common.entity.retrofit.request

class RegistrationRequest(
    phone: String?,
    email: String?,
    name: String?,
    password: String?,
    code: String,
) : HashMap<String, String>() {

    init {
        // Null fields are left out of the map, not sent as empty; key_token, app and version are
        // always set.
        if (name != null) {
            put("name", name)
        }
        if (phone != null) {
            put("number", phone)
        }
        if (email != null) {
            put("email", email)
        }
        if (password != null) {
            put("password", password)
        }
        put("key_token", code)
        put("app", "beauty.admin")
        put("version", "174")
    }
}
