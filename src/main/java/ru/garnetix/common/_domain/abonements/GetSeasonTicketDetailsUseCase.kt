/*
 * Defines parcelable value types for a season ticket's allowed days and time windows, nested in a
 * use-case interface. Reading back is handled by a shared creator chosen by an integer, so its
 * read order must match these writes.
 */
package ru.garnetix.common._domain.abonements

import android.os.Parcel
import android.os.Parcelable
import unnamed.SeasonTicketRestrictionCreator

interface GetSeasonTicketDetailsUseCase {

    data class Restriction(
        val days: List<Int>,
        val times: List<RestrictionTime>,
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(
            dest: Parcel,
            flags: Int,
        ) {
            // The count goes first so a reader knows how many ints follow; an empty list writes
            // only 0.
            dest.writeInt(days.size)
            days.forEach { dest.writeInt(it) }
            dest.writeInt(times.size)
            // Each time is written inline as two strings with no type marker, so days [1] plus one
            // time give 1, 1, 1, from, to.
            times.forEach { it.writeToParcel(dest, flags) }
        }

        companion object {
            // Shared creator; 0 selects Restriction
            @JvmField
            val CREATOR = SeasonTicketRestrictionCreator(0)
        }
    }

    data class RestrictionTime(
        val from: String,
        val to: String,
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(
            dest: Parcel,
            flags: Int,
        ) = with(dest) {
            writeString(from)
            writeString(to)
        }

        companion object {
            // Shared creator; 1 selects RestrictionTime
            @JvmField
            val CREATOR = SeasonTicketRestrictionCreator(1)
        }
    }
}
