/*
 * Builds a Filter by filling its metro and categories item lists from the metro and categories
 * keys of the response object.
 */
package ru.garnetix.common.data.network.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.garnetix.common.entity.Filter
import ru.garnetix.common.entity.FilterItem

class FilterDeserializer : JsonDeserializer<Filter> {

    override fun deserialize(json: JsonElement,
            typeOfT: Type, context: JsonDeserializationContext): Filter {
        return Filter().apply {
            val jsonObject = json.asJsonObject
            metros.items = readArrayFromObject(jsonObject.get("metro"))
            categories.items = readArrayFromObject(jsonObject.get("categories"))
        }
    }

    /**
     * JSON null, an array or a missing key all give an empty list. An object maps each key to a
     * FilterItem with its string value and false, so {"3":"Red"} becomes FilterItem("3", "Red",
     * false).
     */
    private fun readArrayFromObject(jsonElement: JsonElement?): ArrayList<FilterItem> =
            if ((jsonElement?.isJsonNull == true) || jsonElement?.isJsonArray == true) {
                arrayListOf()
            } else {
                val items = arrayListOf<FilterItem>()
                val jsonObject = jsonElement?.asJsonObject
                jsonObject?.keySet()?.forEach {
                    items.add(FilterItem(it, jsonObject[it].asString, false))
                }
                items
            }
}
