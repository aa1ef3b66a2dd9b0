package ru.garnetix.common.entity.retrofit.request

/**
 * [name] is the list the filters belong to (e.g. "reviews_list") or the filter whose values are
 * asked for.
 */
class FilterRequest(companyId: Int, name: String) : HashMap<String, String>() {

    init {
        put("company", "$companyId")
        put("name", name)
    }
}
