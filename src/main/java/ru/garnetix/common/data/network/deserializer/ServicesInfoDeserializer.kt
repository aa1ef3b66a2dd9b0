/*
 * Accepts either a list of services or a bare count for the same JSON value and stores whichever
 * form arrives in a Worker.ServicesInfo.
 */
package ru.garnetix.common.data.network.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import ru.garnetix.common.data.network.RetrofitManager
import ru.garnetix.common.entity.Worker

class ServicesInfoDeserializer : JsonDeserializer<Worker.ServicesInfo> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?,
            context: JsonDeserializationContext?): Worker.ServicesInfo {
        val data = Worker.ServicesInfo()
        try {
            // An array becomes services and a primitive becomes serviceCount. A null element or an
            // object leaves both at their defaults. An UnsupportedOperationException during
            // conversion returns a fresh instance, so no partly filled data is returned.
            if (json?.isJsonArray == true) {
                data.services = json.toString()
                        .toArrayList()
            } else if (json?.isJsonPrimitive == true) {
                data.serviceCount = json.asInt
            }
        } catch (ex: UnsupportedOperationException) {
            return Worker.ServicesInfo()
        }
        return data
    }

    // Parses a JSON array string into a list of the element type expected by the caller
    private inline fun <reified T> String.toArrayList(): ArrayList<T> =
            RetrofitManager.gson.fromJson(this, object : TypeToken<ArrayList<T>>() {}.type)
}
