package ru.garnetix.common.data.network.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

/**
 * The server sends flags as true/false, 1/0 or "1"/"0". Numbers other than 0, and the strings
 * "1" and "true" (any case), are true; null and any other value are false.
 */
class BooleanDeserializer : JsonDeserializer<Boolean> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?,
            context: JsonDeserializationContext?): Boolean {
        if (json == null || !json.isJsonPrimitive) return false
        val value = json.asJsonPrimitive
        return when {
            value.isBoolean -> value.asBoolean
            value.isNumber -> value.asDouble != 0.0
            else -> value.asString.let { it == "1" || it.equals("true", ignoreCase = true) }
        }
    }
}
