/*
 * Turns a company JSON object into a Company entity for Gson. id and name go to the constructor,
 * and each optional field is copied only when its key is present, so absent keys keep the entity's
 * defaults. Nested background and client_info objects are parsed again with the shared
 * RetrofitManager Gson. Images, currency, schedules, titles, address and master flags come from
 * private helpers that each read the same JsonObject. init is called last, after every field is
 * filled.
 */
package ru.garnetix.common.data.network.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import ru.garnetix.common.data.network.RetrofitManager
import ru.garnetix.common.entity.ClientInfo
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Currency
import ru.garnetix.common.entity.Icon
import ru.garnetix.common.entity.Image
import ru.garnetix.common.entity.Schedule

class CompanyDeserializer : JsonDeserializer<Company> {

    /**
     * A null element returns null; otherwise id and name must exist, because asInt and asString
     * are called on them without a null check.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type,
            context: JsonDeserializationContext): Company? {
        val aJson = json?.asJsonObject
        val listCategory = arrayListOf<String>()
        return if (aJson != null) {
            Company(
                id = aJson["id"].asInt,
                name = aJson["name"].asString
            ).apply {
                // lat and lng are skipped when the key is missing and also when it holds JSON
                // null, since asString on JsonNull throws.
                if (aJson["lat"] != null && !aJson["lat"].isJsonNull) {
                    lat = aJson["lat"]?.asString
                }
                if (aJson["lng"] != null && !aJson["lng"].isJsonNull) {
                    lng = aJson["lng"]?.asString
                }
                if (aJson["icon"] != null) {
                    icon = aJson["icon"]?.asString
                }
                if (aJson["distance"] != null) {
                    distance = aJson["distance"]?.asInt ?: 0
                }
                if (aJson["background"] != null) {
                    // The object is turned back into text and parsed with the shared
                    // RetrofitManager Gson, not with the passed-in context.
                    background = RetrofitManager.gson.fromJson(aJson["background"]?.asJsonObject.toString(),
                            Icon::class.java)
                }
                if (aJson["client_info"] != null) {
                    clientInfo = RetrofitManager.gson.fromJson(aJson["client_info"]?.asJsonObject.toString(),
                            ClientInfo::class.java)
                }
                if (aJson["description"] != null) {
                    description = aJson["description"]?.asString
                }
                if (aJson["vip"] != null) {
                    // vip arrives as a number, and only 1 maps to true, so 0 or 2 both give false.
                    vip = aJson["vip"]?.asInt == 1
                }
                if (aJson["vip_tariff"] != null) {
                    vipTariff = aJson["vip_tariff"]?.asBoolean ?: false
                }
                if (aJson["award"] == null || !aJson["award"].isJsonNull) {
                    award = aJson["award"]?.asString
                }
                favorites = aJson["infav"]?.asBoolean ?: false
                // A zero or missing rating falls back to the ratings key, so rating 0 with ratings
                // 4.5 gives 4.5.
                rating = aJson["rating"]?.asFloat ?: 0f
                if (rating == 0f) rating = aJson["ratings"]?.asFloat ?: 0f

                val listBackgrounds = mutableListOf<String>()
                aJson["backgrounds"]?.asJsonArray?.forEach {
                    listBackgrounds.add(it.asString)
                }
                backgrounds = listBackgrounds
                images = readImages(aJson)
                currency = readCurrency(aJson)
                schedules = readSchedule(aJson)
                titles = readTitles(aJson)
                // A missing warning key is unequal to JsonNull.INSTANCE, so warning is set to
                // null; only an explicit JSON null leaves it untouched.
                if (aJson["warning"] != JsonNull.INSTANCE) {
                    warning = aJson["warning"]?.asString
                }
                aJson["categories"]?.asJsonArray?.forEach {
                    listCategory.add(it.asString)
                }
                aJson["phones"]?.asJsonArray?.forEach {
                    phones?.add(it.asString)
                }
                categories = listCategory

                readAddress(aJson, this)

                readMaster(aJson, this)
            }.also { it.init() }
        } else null
    }

    /**
     * A plain string image fills both big and small with the same value. An object supplies thumb
     * from thumb and original from origin, and a missing subkey gives null.
     */
    private fun readImages(aJson: JsonObject): Image =
            if (aJson["image"] == null) Image()
            else when {
                aJson["image"]?.isJsonPrimitive == true -> Image().apply {
                    big = aJson["image"]?.asString
                    small = aJson["image"]?.asString
                }
                else -> Image(
                        thumb = aJson["image"].asJsonObject["thumb"]?.asString,
                        original = aJson["image"].asJsonObject["origin"]?.asString)
            }

    /**
     * Only an array is parsed; the cast to ArrayList relies on Gson's default List implementation.
     * Any other shape yields an empty list.
     */
    private fun readSchedule(aJson: JsonObject): ArrayList<Schedule> =
            if (aJson["schedule"] == null) arrayListOf()
            else when {
                aJson["schedule"]?.isJsonArray == true -> {
                    RetrofitManager.gson.fromJson<List<Schedule>?>(
                            aJson["schedule"]?.asJsonArray.toString(),
                            object : TypeToken<List<Schedule>>() {}.type) as ArrayList<Schedule>
                }
                else -> arrayListOf()
            }

    /**
     * A present currency key must hold an object; id, abbr and title may each be missing and then
     * stay null.
     */
    private fun readCurrency(aJson: JsonObject) =
            when {
                aJson["currency"] != null -> Currency(
                        id = aJson["currency"].asJsonObject["id"]?.asString,
                        abbr = aJson["currency"].asJsonObject["abbr"]?.asString,
                        title = aJson["currency"].asJsonObject["title"]?.asString)
                else -> null
            }

    /**
     * A present titles key must hold an object whose six labels may each be null; an absent key
     * gives null titles.
     */
    private fun readTitles(aJson: JsonObject) =
            when {
                aJson["titles"] != null -> Company.Titles(
                        service = aJson["titles"].asJsonObject["service"]?.asString,
                        services = aJson["titles"].asJsonObject["services"]?.asString,
                        resource = aJson["titles"].asJsonObject["resource"]?.asString,
                        resources = aJson["titles"].asJsonObject["resources"]?.asString,
                        group = aJson["titles"].asJsonObject["group"]?.asString,
                        groups = aJson["titles"].asJsonObject["groups"]?.asString)
                else -> null
            }

    /**
     * Later keys override earlier ones: isMaster, then is_freelancer, then master_id, which forces
     * true. {isMaster:true, is_freelancer:false} gives false; adding master_id 7 makes it true
     * with workerID 7.
     */
    private fun readMaster(aJson: JsonObject, company: Company) {
        var isMaster = aJson["isMaster"] != null && aJson["isMaster"]?.asBoolean == true
        if (aJson["is_freelancer"] != null) {
            isMaster = aJson["is_freelancer"]?.asBoolean ?: false
        }
        if (aJson["master_id"] != null) {
            company.workerID = aJson["master_id"]?.asInt ?: 0
            isMaster = true
        }
        company.master = isMaster
    }

    /**
     * address is written into the same house field after house, so it replaces house when both
     * keys exist.
     */
    private fun readAddress(aJson: JsonObject, company: Company) {
        if (aJson["street"] != null) {
            company.street = aJson["street"]?.asString
        }
        if (aJson["house"] != null && !aJson["house"].isJsonNull) {
            company.house = aJson["house"]?.asString
        }
        if (aJson["address"] != null) {
            company.house = aJson["address"]?.asString
        }
    }
}
