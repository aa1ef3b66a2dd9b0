/*
 * Reducer applied when date loading ends: it stores the loaded dates and slot data and clears the
 * date selection and the loading flag.
 */
package ru.garnetix.feature_appointments_reservation.booking

import unnamed.BookingFlowState
import unnamed.SlotMeta

private class BookingFlowViewModelCompleteDatesLoading2(
    private val dates: ArrayList<String>,
    private val slots: List<String>,
    private val byDate: Map<String, String>,
    private val date: String?,
    private val meta: SlotMeta?
) {
    /**
     * The date argument fills currentDateErrorHintText and meta fills activeVisitServicesError, so
     * passing null clears them. selectedDateId is reset even if that date is still among the new
     * ones.
     */
    operator fun invoke(state: BookingFlowState): BookingFlowState =
        state.copy(
            dates = dates,
            workerNamesForSlots = slots,
            additionalServiceNamesByTime = byDate,
            dateServiceLabels = emptyMap(),
            currentDateErrorHintText = date,
            activeVisitServicesError = meta,
            selectedDateId = null,
            isDatesLoading = false,
        )
}
