/*
 * Holds the record, reservation, date, time and worker of a booking being moved. It validates them
 * on construction and passes them across components as a Parcelable.
 */
package ru.garnetix.feature_appointments_reservation.booking

import android.os.Parcel
import android.os.Parcelable

data class BookingMoveContext(
    val recordId: Long,
    val reservationId: Long,
    val date: String,
    val time: String,
    val workerId: Int,
) : Parcelable {
    /**
     * The checks also run when reading from a Parcel, so parcelled data with a zero id or a blank
     * date fails there with IllegalArgumentException.
     */
    init {
        require(recordId > 0L) { "Move record id must be positive" }
        require(reservationId > 0L) { "Move reservation id must be positive" }
        require(date.isNotBlank()) { "Move date must not be blank" }
        require(time.isNotBlank()) { "Move time must not be blank" }
        require(workerId > 0) { "Move worker id must be positive" }
    }

    /**
     * Reads two longs, two strings and an int in writeToParcel's order. A null string fails at
     * requireNotNull before the init checks run.
     */
    constructor(parcel: Parcel) : this(
        recordId = parcel.readLong(),
        reservationId = parcel.readLong(),
        date = requireNotNull(parcel.readString()) { "BookingMoveContext.date must not be null" },
        time = requireNotNull(parcel.readString()) { "BookingMoveContext.time must not be null" },
        workerId = parcel.readInt(),
    )

    /**
     * BookingSummaryPayload calls this directly and reads the fields back through the Parcel
     * constructor, with no class header, so any change in order must match in both places.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(recordId)
        parcel.writeLong(reservationId)
        parcel.writeString(date)
        parcel.writeString(time)
        parcel.writeInt(workerId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BookingMoveContext> {
        override fun createFromParcel(parcel: Parcel): BookingMoveContext =
            BookingMoveContext(parcel)

        override fun newArray(size: Int): Array<BookingMoveContext?> =
            arrayOfNulls(size)
    }
}
