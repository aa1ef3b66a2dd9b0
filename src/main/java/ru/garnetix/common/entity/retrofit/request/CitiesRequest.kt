package ru.garnetix.common.entity.retrofit.request

/**
 * Cities served in the country with this ISO code.
 */
class CitiesRequest(country: String) : HashMap<String, String>() {

    init {
        put("country", country)
        put("city_type", "int")
    }
}
