/*
 * Builds an insertion-ordered form map that confirms reservations for a company by flattening
 * every multi-entry's sub-entries into records keys.
 */
package ru.garnetix.common.entity.retrofit.request

import ru.garnetix.common.entity.MultiEntry

class ReservationConfirmRequest(
    multiEntries: ArrayList<MultiEntry>,
    company: Int,
) : LinkedHashMap<String, String>() {

    init {
        put("company", "$company")
        for (entry in multiEntries) {
            for (subEntry in entry.getEntries()) {
                // Sub-entries with id 0 are skipped. A repeated id overwrites its earlier pair of
                // keys.
                if (subEntry.id != 0L) {
                    put("records[${subEntry.id}]", "${subEntry.id}")
                    put("records[${subEntry.id}][comment]", "${subEntry.comment}")
                }
            }
        }
    }
}
