/*
 * Builds a User from a JSON object whose fields may be missing, null or shaped differently, and it
 * never returns null. Missing numbers become 0 and missing strings become empty. email and icon
 * each accept an object, JSON null or a plain value, and the when branches are checked in order.
 */
package ru.garnetix.common.data.network.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.garnetix.common.entity.User

class UserDeserializer : JsonDeserializer<User> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?,
            context: JsonDeserializationContext?): User {
        // A null element makes aJson null, so every field takes its default. id needs its key
        // present, and number falls back from number to phone and then to empty.
        val aJson = json?.asJsonObject
        return User(
                id = if (aJson != null && aJson["id"] != null) aJson["id"].asInt else 0,
                name = aJson?.get("name")?.asString ?: "",
                number = aJson?.get("number")?.asString ?: aJson?.get("phone")?.asString ?: "",
                token = aJson?.get("token")?.asString ?: "",
                email = when {
                    // An email object gives confirmed, default 0, and value, where a JSON null
                    // value becomes an empty string.
                    aJson != null && aJson["email"] != null && aJson["email"].isJsonObject ->
                        User.Email(
                                confirmed = aJson["email"].asJsonObject["confirmed"]?.asInt ?: 0,
                                value = when {
                                    aJson["email"].asJsonObject["value"] != null &&
                                            aJson["email"].asJsonObject["value"].isJsonNull -> ""
                                    else -> aJson["email"].asJsonObject["value"]?.asString
                                } ?: "")
                    // An email of JSON null gives an unconfirmed empty email. A plain string or a
                    // missing key reaches the last branch, where a missing key gives an empty
                    // value.
                    aJson != null && aJson["email"] != null && aJson["email"].isJsonNull ->
                        User.Email(
                                confirmed = 0,
                                value = "")
                    else -> User.Email(confirmed = 0, value = aJson?.get("email")?.asString ?: "")
                },
                icon = when {
                    // An icon object supplies id, default 0, and link, which is empty when missing
                    // or null.
                    aJson != null && aJson["icon"] != null && aJson["icon"].isJsonObject ->
                        User.Icon(
                                id = aJson["icon"].asJsonObject["id"]?.asInt ?: 0,
                                link = if (aJson["icon"].asJsonObject["link"] == null ||
                                        aJson["icon"].asJsonObject["link"].isJsonNull) ""
                                else aJson["icon"].asJsonObject["link"].asString)
                    aJson != null && aJson["icon"] != null && aJson["icon"].isJsonNull -> User.Icon(
                            id = 0, link = "")
                    // ico is used only when icon is absent. JSON null in ico gives an empty icon;
                    // otherwise the last branch takes the icon string first, then ico, then empty.
                    aJson != null && aJson["icon"] == null && aJson["ico"] != null &&
                            aJson["ico"].isJsonNull -> User.Icon(
                            id = 0, link = "")
                    else -> User.Icon(
                            id = 0,
                            link = when {
                                aJson != null && aJson["icon"] != null -> aJson["icon"].asString
                                        ?: ""
                                aJson != null && aJson["ico"] != null -> aJson["ico"].asString
                                        ?: ""
                                else -> ""
                            })
                },
                code = aJson?.get("code")?.asString)
    }
}
