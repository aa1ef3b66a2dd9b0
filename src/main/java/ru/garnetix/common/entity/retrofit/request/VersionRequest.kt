/*
 * Form fields carrying this build's version number for an Android device.
 */
package ru.garnetix.common.entity.retrofit.request

class VersionRequest(version: Int) : HashMap<String, String>() {

    init {
        put("version", "$version")
        put("device", "android")
        put("app", "garnetix")
    }
}
