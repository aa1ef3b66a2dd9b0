/*
 * Reducer run after a successful reservation: it ends submission and stores the confirmed
 * selection, the summary and the response data.
 */
package ru.garnetix.feature_appointments_reservation.booking

import ru.garnetix.common.entity.retrofit.response.ReservationResponse
import unnamed.BookingFlowState
import unnamed.BookingSummary
import unnamed.WorkerSelection

/**
 * Сохраняет результат успешной брони и сбрасывает выбранные дату и время.
 */
private class BookingFlowViewModelCompleteReservation2(
    private val visit: WorkerSelection,
    private val summary: BookingSummary,
    private val response: ReservationResponse.Data
) {
    operator fun invoke(state: BookingFlowState): BookingFlowState {
        // isSubmitting and additionalServiceActionInProgress both drop to false, so indicators
        // tied to them stop. selectedDate and selectedTime are cleared, while selectedDateId keeps
        // its previous value.
        return state.copy(
            isSubmitting = false,
            confirmedVisit = visit,
            selectedTime = null,
            bookingSummary = summary,
            selectedDate = null,
            successData = response,
            additionalServiceActionInProgress = false,
        )
    }

}
