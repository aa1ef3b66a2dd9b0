/*
 * Parcelable arguments for starting the booking flow; the init block checks the ids on
 * construction, which Parcelize also performs when reading from a parcel.
 */
package ru.garnetix.feature_appointments_reservation.contract

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import ru.garnetix.common.entity.Company

import unnamed.CoroutineError

@Parcelize
public data class BookingFlowArgs(
    val company: Company,
    val mode: BookingFlowMode,
    val workerId: Int? = null,
    val services: ArrayList<Parcelable> = ArrayList(),
    val discountId: Int? = null,
    val seasonTicketId: String? = null,
    val entryId: Long? = null,
) : Parcelable {

    init {
        if (company.getId() <= 0) {
            CoroutineError.n("Booking company id must be positive")
        }
        if (workerId != null && workerId <= 0) {
            CoroutineError.n("Worker id must be positive")
        }
        if (discountId != null && discountId <= 0) {
            CoroutineError.n("Discount id must be positive")
        }
        // Example: MOVE with a null or 0 entryId reaches CoroutineError.n, and so does any other
        // mode with entryId 7. A null workerId or discountId passes, and services and
        // seasonTicketId are not checked.
        if (mode == BookingFlowMode.MOVE) {
            if (entryId == null || entryId <= 0L) {
                CoroutineError.n("Move mode requires a positive entry id")
            }
        } else if (entryId != null) {
            CoroutineError.n("Entry id is supported only in move mode")
        }
    }
}
