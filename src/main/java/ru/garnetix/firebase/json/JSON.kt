package ru.garnetix.firebase.json

import org.json.JSONArray
import org.json.JSONObject

/**
 * Read-only view of a push's "params" JSON object. Text that is not a JSON object reads as an
 * empty one, and missing or null keys read as null or 0.
 */
class JSON(source: String) {

    private val json: JSONObject = runCatching { JSONObject(source) }.getOrElse { JSONObject() }

    fun contains(key: String): Boolean = json.has(key)

    fun getString(key: String): String? = if (json.isNull(key)) null else json.optString(key)

    fun getInt(key: String): Int = json.optInt(key)

    fun getLong(key: String): Long = json.optLong(key)

    /**
     * An array given either as a JSON array or as a string that holds one.
     */
    fun getArray(key: String): JSONArray? =
        json.optJSONArray(key) ?: getString(key)?.let { runCatching { JSONArray(it) }.getOrNull() }

    override fun toString(): String = json.toString()
}
