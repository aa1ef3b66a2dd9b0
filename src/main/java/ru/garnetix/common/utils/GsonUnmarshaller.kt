package ru.garnetix.common.utils

import ru.garnetix.common.data.network.RetrofitManager

/**
 * Reads JSON written by GsonMarshaller.
 */
object GsonUnmarshaller {
    fun <T> unmarshal(clazz: Class<T>, json: String?): T = RetrofitManager.gson.fromJson(json, clazz)
}
