package ru.garnetix.common.entity.retrofit.request

/**
 * [bookings] maps a group booking id to the number of places taken in it.
 */
class GroupConfirmRequest(bookings: Map<String, Int>) : HashMap<String, String>() {

    init {
        bookings.forEach { (id, places) -> put("booking[$id]", "$places") }
    }
}
