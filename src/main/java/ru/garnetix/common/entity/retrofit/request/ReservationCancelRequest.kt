/*
 * Cancels the listed records of a company. The ids go out as records[0], records[1] and so on, in
 * list order.
 */
package ru.garnetix.common.entity.retrofit.request

class ReservationCancelRequest(recordIds: ArrayList<Long>, companyId: Int) : HashMap<String, String>() {

    init {
        put("company", "$companyId")
        recordIds.forEachIndexed { index, id -> put("records[$index]", "$id") }
    }
}
