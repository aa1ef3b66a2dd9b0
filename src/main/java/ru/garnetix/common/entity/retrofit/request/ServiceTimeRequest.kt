/*
 * Builds the parameter map for a time request: services as service[i] ids, company, and master and
 * share only when their ids are nonzero.
 */
package ru.garnetix.common.entity.retrofit.request

import ru.garnetix.common.entity.Entry

class ServiceTimeRequest(date: String, entry: Entry, companyId: Int, workerId: Int, discountId: Int, move: Boolean = false) : HashMap<String, String>() {

    init {
        put("date", date)

        entry.services.forEachIndexed { index, service -> put("service[$index]", service.id.toString()) }

        if (move) {
            put("record_id", entry.id.toString())
        }

        put("company", companyId.toString())

        if (workerId != 0) {
            put("master", workerId.toString())
        }

        if (discountId != 0) {
            put("share", discountId.toString())
        }

        // A nonzero entry id marks an existing entry, so each service's time is sent as
        // sinfo[i][time].
        if (entry.id != 0L) {
            entry.services.forEachIndexed { index, service -> put("sinfo[$index][time]", service.time.toString()) }

        }
    }
}
