/*
 * Turns an appointment move into string form parameters: record, reservation, target date, time
 * and worker.
 */
package ru.garnetix.common.entity.retrofit.request

import java.util.HashMap

class MoveAppointmentRequest(
    moveRecordId: Long,
    reservationId: Long,
    moveDate: String?,
    moveTime: String,
    moveWorkerId: Int
) : HashMap<String, String?>() {
    init {
        put("record_id", moveRecordId.toString())
        put("reservation_id", reservationId.toString())
        // Kotlin's toString on a null moveDate yields the text "null", not an absent key.
        put("date", moveDate.toString())
        put("master_id", moveWorkerId.toString())
        put("time", moveTime)
        put("v", "3")
    }
}
