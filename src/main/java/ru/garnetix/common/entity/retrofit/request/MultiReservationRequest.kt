package ru.garnetix.common.entity.retrofit.request

import ru.garnetix.common.entity.Entry
import ru.garnetix.common.entity.MultiEntry

/**
 * Reserves a time: the form part names the entries (master and services of each) with the date
 * and time, the query part the company and, when moving, the booking being moved.
 */
class MultiReservationRequest private constructor() : HashMap<String, String>() {

    private constructor(
        entries: List<Entry>,
        date: String,
        time: String,
        companyId: Int,
        discountId: Int
    ) : this() {
        put("company", "$companyId")
        put("date", date)
        put("time", time)
        if (discountId != 0) put("share", "$discountId")
        entries.forEachIndexed { index, entry ->
            if (entry.id != 0L) put("records[$index]", "${entry.id}")
            entry.services.forEach { service ->
                put("masters[$index][${entry.workerId}][${service.id}]", "")
            }
        }
    }

    constructor(multiEntry: MultiEntry, date: String, time: String, companyId: Int, discountId: Int) :
            this(multiEntry.sources, date, time, companyId, discountId)

    constructor(entry: Entry, date: String, time: String, companyId: Int, discountId: Int) :
            this(listOf(entry), date, time, companyId, discountId)

    constructor(companyId: Int, recordId: Long = 0) : this() {
        put("company", "$companyId")
        put("v", "3")
        if (recordId != 0L) put("record_id", "$recordId")
    }
}
