/*
 * Builds a paging map of limit, offset and a fixed version.
 */
package ru.garnetix.common.entity.retrofit.request

class ReviewsRequest(limit: Int, offset: Int) : HashMap<String, String>() {

    init {
        put("limit", "$limit")
        put("offset", "$offset")
        put("version", "174")
    }
}
