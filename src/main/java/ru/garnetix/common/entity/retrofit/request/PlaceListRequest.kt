/*
 * Builds request fields for a company and, by index, each item of placeList.
 */
package ru.garnetix.common.entity.retrofit.request

class PlaceListRequest(
    shopId: Int,
    placeList: List<*>
) : HashMap<String, String>() {

    init {
        put("company", "$shopId")
        // Each item is sent as its string form under booking[0], booking[1] and so on.
        placeList.forEachIndexed { index, id -> put("booking[$index]", "$id") }
    }
}
