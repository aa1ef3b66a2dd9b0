/*
 * Builds paged parameters for the Android version history; a null version leaves the version key
 * out instead of sending an empty value.
 */
package ru.garnetix.common.entity.retrofit.request

class HistoryVersionsRequest(
    limit: Int,
    offset: Int,
    version: String?,
) : HashMap<String, String>() {

    init {
        put("platform", "android")
        put("app_id", "2")
        version?.let {
            put("version", it)
        }
        put("limit", "$limit")
        put("offset", "$offset")
    }
}
