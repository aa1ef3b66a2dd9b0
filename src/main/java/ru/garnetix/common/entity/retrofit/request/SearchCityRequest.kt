package ru.garnetix.common.entity.retrofit.request

/**
 * Looks a city up by name; only the best match is asked for.
 */
class SearchCityRequest(city: String, country: String) : HashMap<String, String>() {

    init {
        put("city", city)
        put("country", country)
        put("limit", "1")
        put("offset", "0")
    }
}
