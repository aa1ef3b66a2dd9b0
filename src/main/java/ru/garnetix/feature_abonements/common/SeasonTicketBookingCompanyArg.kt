/*
 * Parcelable bundle argument pairing a company with an optional reason why booking it is
 * unavailable.
 */
package ru.garnetix.feature_abonements.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.garnetix.common.entity.Company

@Parcelize
data class SeasonTicketBookingCompanyArg(
    val company: Company,
    val unavailableReason: String?
) : Parcelable
