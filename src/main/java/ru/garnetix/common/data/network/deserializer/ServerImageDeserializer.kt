/*
 * Reads a two-element array into a ServerImage: the first element is a type string, and the second
 * is a string holding a JSON array of file fields. A link is built from those fields and
 * Api.default.
 */
package ru.garnetix.common.data.network.deserializer

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import org.json.JSONArray

import ru.garnetix.common.data.Api
import ru.garnetix.common.entity.ServerImage

class ServerImageDeserializer : JsonDeserializer<ServerImage> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext?)
            : ServerImage {
        val serverImage = ServerImage()
        val aJson = json.asJsonArray
        val sType = aJson[0].asString
        val jFile = Gson().fromJson<List<String>>(
                JSONArray(aJson[1].asString).toString(),
                object : TypeToken<List<String>>() {}.type)
        // For type image, the extension is fixed to jpg, size to 0.0 and name to empty. Other
        // types take them from fields 5, 6 and 3, which must then exist.
        val ext = if (sType == "image") {
            "jpg"
        } else {
            jFile[5]
        }
        val size =
                if (sType == "image") {
                    0.0
                } else jFile[6].toDouble()
        val name =
                if (sType == "image") {
                    ""
                } else jFile[3]
        // Формат: https://f%s.%s/%s.%s
        val path = String.format("https://f%s.%s/", jFile[0], Api.default) +
                jFile[2] + "." + ext
        val pathWithoutExt = String.format("https://f%s.%s/", jFile[0], Api.default) +
                jFile[2]
        // Field 1 must parse as a Long, or toLong throws.
        serverImage.id = jFile[1].toLong()
        serverImage.link = path
        serverImage.linkWithoutExt = pathWithoutExt
        serverImage.type = sType
        serverImage.extension = ext
        serverImage.size = size
        serverImage.name = name

        return serverImage
    }
}
