package ru.garnetix.common.entity.retrofit.request

class PlaceListRequest(companyId: Int, bookingIds: List<String>) : HashMap<String, String>() {

    init {
        put("company", "$companyId")
        bookingIds.forEachIndexed { index, id -> put("booking[$index]", id) }
    }
}
