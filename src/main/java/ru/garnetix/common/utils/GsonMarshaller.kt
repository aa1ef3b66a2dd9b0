package ru.garnetix.common.utils

import ru.garnetix.common.data.network.RetrofitManager

/**
 * Writes objects to JSON with the app's Gson setup, so GsonUnmarshaller and the network layer
 * read them back the same way.
 */
object GsonMarshaller {
    fun marshal(value: Any?): String = RetrofitManager.gson.toJson(value)
}
