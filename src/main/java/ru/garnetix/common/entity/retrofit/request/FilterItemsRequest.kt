/*
 * Builds filter item parameters, adding paging and search keys only for list-style filter types.
 */
package ru.garnetix.common.entity.retrofit.request

class FilterItemsRequest(val company: Int?=null, val name: String, val type: String, val limit: Int=0, val offset: Int=0, val search: String="") : HashMap<String, String?>() {

    init {
        company?.let {
            put("company", it.toString())
        }

        put("name", name)
        // Any other type sends only company and name, and limit, offset and search are ignored.
        if (type == "multi" || type == "single") {
            put("limit", limit.toString())
            put("offset", offset.toString())
            put("search", search)
        }

    }

}
