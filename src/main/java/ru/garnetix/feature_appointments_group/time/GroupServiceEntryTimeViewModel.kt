/*
 * Wraps its seven arguments, in the same order, into a ServiceBookingsRequest and returns whatever
 * dataRepository.fetchServiceBookings returns, suspending while it runs.
 */
package ru.garnetix.feature_appointments_group.time

import ru.garnetix.common.entity.retrofit.request.ServiceBookingsRequest

suspend fun GroupServiceEntryTimeViewModel.getServiceBookings(
    beautyShopId: Int,
    groupServiceId: String?,
    currencyCode: String,
    selectedDayParts: ArrayList<String>,
    weekend: Boolean,
    month: String,
    date: String?
) = dataRepository.fetchServiceBookings(
    ServiceBookingsRequest(
        beautyShopId,
        groupServiceId,
        currencyCode,
        selectedDayParts,
        weekend,
        month,
        date
    )
)
