package ru.garnetix.common.entity.retrofit.request

import ru.garnetix.common.entity.Entry

/**
 * Moves reserved [entries] to a new date and time, and to [workerId] when it is not 0.
 */
class ReservationEditRequest(
    date: String,
    time: String,
    entries: ArrayList<Entry>,
    workerId: Int = 0
) : HashMap<String, String>() {

    init {
        put("date", date)
        put("time", time)
        entries.forEachIndexed { index, entry -> put("records[$index]", "${entry.id}") }
        if (workerId != 0) put("master", "$workerId")
    }
}
