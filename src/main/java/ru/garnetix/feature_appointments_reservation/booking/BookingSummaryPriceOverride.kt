/*
 * Pairs a reservation id with a price for BookingSummaryPayload.priceOverrides. It validates both
 * on construction and parcels them as a long followed by a float.
 */
package ru.garnetix.feature_appointments_reservation.booking

import android.os.Parcel
import android.os.Parcelable

data class BookingSummaryPriceOverride(
    val reservationId: Long,
    val price: Float,
) : Parcelable {
    init {
        require(reservationId > 0L) { "Booking summary price override requires reservation id" }
        // isFinite is needed because positive infinity would pass the >= 0f check. NaN fails both
        // checks, and 0f is accepted.
        require(price.isFinite() && price >= 0f) {
            "Booking summary price override requires a non-negative finite price"
        }
    }

    /**
     * BookingSummaryPayload also calls this directly for each inline override, so the init checks
     * run on every read.
     */
    constructor(parcel: Parcel) : this(
        reservationId = parcel.readLong(),
        price = parcel.readFloat(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(reservationId)
        parcel.writeFloat(price)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BookingSummaryPriceOverride> {
        override fun createFromParcel(parcel: Parcel): BookingSummaryPriceOverride =
            BookingSummaryPriceOverride(parcel)

        override fun newArray(size: Int): Array<BookingSummaryPriceOverride?> =
            arrayOfNulls(size)
    }
}
