package ru.garnetix.common.entity.retrofit.request

import ru.garnetix.common.entity.Entry

/**
 * Days with free time for the entries' masters and services; the same call with a date
 * ([MultiTimesRequest]) gives the times of that day.
 */
class DatesRequest(
    entries: ArrayList<Entry>,
    company: Int,
    discountId: Int
) : HashMap<String, String>() {

    init {
        put("company", "$company")
        put("share", "$discountId")
        entries.forEachIndexed { index, entry ->
            if (entry.id != 0L) put("records[$index]", "${entry.id}")
            entry.services.forEach { service ->
                put("masters[$index][${entry.workerId}][${service.id}]", "")
            }
        }
    }
}
