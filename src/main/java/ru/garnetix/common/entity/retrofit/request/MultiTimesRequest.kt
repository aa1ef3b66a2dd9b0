/*
 * Builds a form for company, date and discount, then record ids and per-service keys indexed by
 * entry position.
 */
package ru.garnetix.common.entity.retrofit.request

import java.util.HashMap

import ru.garnetix.common.entity.Entry

class MultiTimesRequest(
    entries: ArrayList<Entry>, date: String,
    company: Int, discountId: Int
) : HashMap<String, String>() {
    init {
        put("company", company.toString())
        put("date", date)
        put("share", discountId.toString())
        // Entries with id 0 are skipped, so indexes can gap: ids 5, 0, 7 give records[0] and
        // records[2].
        entries.forEachIndexed { index, entry ->
            if (entry.id != 0L) {
                put("records[$index]", entry.id.toString())
            }
        }
        entries.forEachIndexed { index, entry ->
            entry.services.forEach { service ->
                put("masters[$index][${entry.workerId}][${service.id}]", "")
            }
        }
    }
}
