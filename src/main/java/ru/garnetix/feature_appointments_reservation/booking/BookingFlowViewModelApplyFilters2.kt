/*
 * Produces a reducer that swaps in new filters and clears every date and time field loaded under
 * the previous ones.
 */
package ru.garnetix.feature_appointments_reservation.booking

import unnamed.BookingFilters
import unnamed.BookingFlowState

/**
 * Применяет фильтры и сбрасывает загруженные по ним данные дат и времени.
 */
private class BookingFlowViewModelApplyFilters2(
    private val filters: BookingFilters
) {
    operator fun invoke(state: BookingFlowState): BookingFlowState {
        // The selected date and time are reset because they belong to the old filters;
        // isDatesLoading becomes false, and this reducer starts no reload itself.
        return state.copy(
            filters = filters,
            workerNamesForSlots = emptyList(),
            additionalServiceNamesByTime = emptyMap(),
            currentDateErrorHintText = null,
            dateServiceLabels = emptyMap(),
            activeVisitServicesError = null,
            isDatesLoading = false,
            selectedDateId = null,
            selectedTime = null,
            masterOffHoursBookingUrl = null,
        )
    }

}
