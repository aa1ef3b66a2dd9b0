package ru.garnetix.feature_appointments_reservation.booking

import unnamed.BookingFlowState

/**
 * Сбрасывает флаг [BookingFlowState.isCancelling] при переключении режима времени.
 */
private class BookingFlowViewModelApplyTimeMode2 {
    operator fun invoke(state: BookingFlowState): BookingFlowState {
        // Only isCancelling changes; every other field keeps its current value.
        return state.copy(
            isCancelling = false,
        )
    }
}
