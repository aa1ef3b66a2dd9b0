/*
 * Builds a string-to-string map of request parameters: three caller-supplied values, fixed app,
 * device and platform entries, and an application id read from resources.
 */
package ru.garnetix.common.entity

import ru.garnetix.common.AppResources

class VkRequest(code: String, deviceId: String, codeVerifier: String) : HashMap<String, String>() {

    init {
        put("code", code)
        put("device_id", deviceId)
        put("code_verifier", codeVerifier)
        AppResources.getInstance()
        put("app", "garnetix")
        // string resource holding the application id
        put("app_id", AppResources.getString(2131952969))
        put("device", "1")
        put("platform", "android")
    }
}
