/*
 * Builds the parameters for a dialog list request; fresh=1 is added only when fresh is true, never
 * sent as 0.
 */
package ru.garnetix.common.entity.retrofit.request

class DialogsRequest(
    val time: Long,
    val fresh: Boolean
) : HashMap<String, String>() {

    init {
        put("interface", "user")
        put("msg", "1")
        put("app", "garnetix")
        put("time", "$time")
        if (fresh)put("fresh", "1")
    }
}
