/*
 * Builds the date-filter request map from the first entry of a multi-entry: company, optional
 * master and share, services and filter fields; empty lists and an empty month add no keys.
 */
package ru.garnetix.common.entity.retrofit.request

import ru.garnetix.common.entity.MultiEntry

class SimpleDatesRequest(multiEntry: MultiEntry,
                         workerId: Int,
                         discountID: Int,
                         companyId: Int,
                         filterMonth: String,
                         filterParts: ArrayList<String>,
                         filterDay: List<String>,
                         move: Boolean) : HashMap<String, String>() {

    init {

        // getEntryAt may return null, so later reads of entry go through a safe call or a null
        // check.
        val entry = multiEntry.getEntryAt(0)

        // id компании
        put("company", companyId.toString())

        // id мастера
        if (workerId != 0) {
            put("master", workerId.toString())
        }

        // услуги
        val services = multiEntry.getServicesAt(0)
        if (!services.isEmpty()) {
            services.forEachIndexed { index, serviceHiddenEntry -> put("service[$index]", serviceHiddenEntry.id.toString()) }
        }

        if (move) {
            // With a null entry the safe call yields the text "null" as record_id.
            put("record_id", entry?.id.toString())
        }

        if (discountID != 0) {
            put("share", discountID.toString())
        }

        if (entry != null && entry.id != 0L) {
            // Times use info[i][time] keys here, while ServiceTimeRequest uses sinfo.
            services.forEachIndexed { index, serviceHiddenEntry -> put("info[" + index + "][time]", serviceHiddenEntry.time.toString()) }
        }


        if (filterParts.isNotEmpty()) {
            filterParts.forEachIndexed { index, s -> put("day_parts[$index]", s) }
        }


        if (filterDay.isNotEmpty()) {
            filterDay.forEachIndexed { index, s -> put("day_nums[$index]", s) }
        }

        if (!filterMonth.isEmpty()) {
            put("day_month", filterMonth)
        }
    }
}
