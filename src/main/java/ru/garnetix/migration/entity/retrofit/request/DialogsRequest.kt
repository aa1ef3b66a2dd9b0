/*
 * Builds fixed query parameters for a dialogs request, adding fresh=1 only when fresh is true.
 */
package ru.garnetix.migration.entity.retrofit.request

class DialogsRequest(val time: Long, val fresh: Boolean) : HashMap<String, String?>() {

    init {
        this["interface"] = "user"
        this["msg"] = "1"
        this["app"] = "garnetix"
        this["time"] = time.toString()
        if (fresh) this["fresh"] = "1"
    }
}
