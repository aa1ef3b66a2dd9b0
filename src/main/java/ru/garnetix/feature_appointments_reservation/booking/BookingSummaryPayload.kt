/*
 * Bundles everything the booking summary needs into one Parcelable: entries, the reservation
 * response, company, workers, flow mode, an optional move context and per-reservation price
 * overrides. The init block rejects inconsistent combinations. writeToParcel and the Parcel
 * constructor share one fixed field order. Lists are written as a count followed by the items. The
 * move context and the overrides are written inline through their own writeToParcel and Parcel
 * constructors, not as nested Parcelables.
 */
package ru.garnetix.feature_appointments_reservation.booking

import android.os.Parcel
import android.os.Parcelable
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.entity.retrofit.response.ReservationResponse
import ru.garnetix.feature_appointments_reservation.contract.BookingFlowMode

data class BookingSummaryPayload(
    val entries: ArrayList<Entry>,
    val reservation: ReservationResponse.Data,
    val company: Company,
    val workers: ArrayList<Parcelable>,
    val mode: BookingFlowMode,
    val moveContext: BookingMoveContext?,
    val priceOverrides: ArrayList<BookingSummaryPriceOverride>,
) : Parcelable {
    init {
        require(entries.isNotEmpty()) { "Booking summary entries must not be empty" }
        // Only MOVE requires a move context; other modes may carry one or leave it null.
        require(mode != BookingFlowMode.MOVE || moveContext != null) {
            "Move booking summary requires move context"
        }
        // Set.add returns false for an id already seen, so the filter drops repeats. For ids 5, 7,
        // 5 the filtered list has 2 items against 3, and construction throws.
        val overrideIds = mutableSetOf<Long>()
        val uniquePriceOverrides = priceOverrides.filter { override ->
            overrideIds.add(override.reservationId)
        }
        require(uniquePriceOverrides.size == priceOverrides.size) {
            "Booking summary price overrides must have unique reservation ids"
        }
    }

    // Reads the fields in the order writeToParcel writes them.
    constructor(parcel: Parcel) : this(
        entries = ArrayList<Entry>().apply {
            // The count written first drives the loop. A null entry fails at requireNotNull.
            repeat(parcel.readInt()) {
                add(requireNotNull(parcel.readParcelable<Entry>(Entry::class.java.classLoader)))
            }
        },
        reservation = requireNotNull(
            parcel.readParcelable<ReservationResponse.Data>(ReservationResponse.Data::class.java.classLoader)
        ) {
            "BookingSummaryPayload requires reservation"
        },
        company = requireNotNull(parcel.readParcelable<Company>(Company::class.java.classLoader)) {
            "BookingSummaryPayload requires company"
        },
        workers = ArrayList<Parcelable>().apply {
            repeat(parcel.readInt()) {
                // The element type is plain Parcelable, so this class's class loader is used to
                // resolve each worker's concrete class.
                add(requireNotNull(parcel.readParcelable<Parcelable>(BookingSummaryPayload::class.java.classLoader)))
            }
        },
        mode = BookingFlowMode.valueOf(requireNotNull(parcel.readString())),
        moveContext = if (parcel.readInt() == 1) {
            BookingMoveContext(parcel)
        } else {
            null
        },
        priceOverrides = ArrayList<BookingSummaryPriceOverride>().apply {
            repeat(parcel.readInt()) {
                add(BookingSummaryPriceOverride(parcel))
            }
        },
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(entries.size)
        entries.forEach { entry -> parcel.writeParcelable(entry, flags) }
        parcel.writeParcelable(reservation, flags)
        parcel.writeParcelable(company, flags)
        parcel.writeInt(workers.size)
        workers.forEach { worker -> parcel.writeParcelable(worker, flags) }
        parcel.writeString(mode.name)
        val moveContext = moveContext
        if (moveContext == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            moveContext.writeToParcel(parcel, flags)
        }
        parcel.writeInt(priceOverrides.size)
        priceOverrides.forEach { override -> override.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BookingSummaryPayload> {
        override fun createFromParcel(parcel: Parcel): BookingSummaryPayload =
            BookingSummaryPayload(parcel)

        override fun newArray(size: Int): Array<BookingSummaryPayload?> =
            arrayOfNulls(size)
    }
}
