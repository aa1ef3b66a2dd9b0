package ru.garnetix.common.data.network.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.garnetix.common.entity.Category
import ru.garnetix.common.entity.Currency
import ru.garnetix.common.entity.retrofit.response.ServicesResponse

class ServicesDeserializer : JsonDeserializer<ServicesResponse.Data> {

    /**
     * "categories" may be an array or an object keyed by category id (an empty one may come as
     * []); a bare array in place of the data is read as the categories. "currency" is optional.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?,
            context: JsonDeserializationContext): ServicesResponse.Data {
        val body = json?.takeIf { it.isJsonObject }?.asJsonObject
        val categories = if (body != null) body["categories"] else json
        val items = when {
            categories == null -> emptyList()
            categories.isJsonArray -> categories.asJsonArray.toList()
            categories.isJsonObject -> categories.asJsonObject.entrySet().map { it.value }
            else -> emptyList()
        }
        val currency = body?.get("currency")?.takeIf { it.isJsonObject }
        return ServicesResponse.Data(
                categories = items.filter { it.isJsonObject }
                        .mapTo(ArrayList()) { context.deserialize<Category>(it, Category::class.java) },
                currency = currency?.let { context.deserialize<Currency>(it, Currency::class.java) }
        )
    }
}
