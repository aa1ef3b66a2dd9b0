package ru.garnetix.feature_appointments_reservation.booking

/**
 * Подтверждение конфликта без ключа: очищает слоты, даты и ошибки
 * расписания в общем состоянии.
 */
internal class ConflictAcknowledgedCleared {
    /**
     * Unlike the keyed variant, the slots errors are cleared too, and conflictFieldStates and
     * pendingConflict are left untouched.
     */
    operator fun invoke(state: BookingFlowState): BookingFlowState = state.copy(
        slots = emptyList(),
        scheduleDates = emptyMap(),
        selectedDate = null,
        slotGroups = emptyMap(),
        selectedSlot = null,
        datesErrorMessage = null,
        datesErrorScheduleDate = null,
        slotsErrorMessage = null,
        slotsErrorScheduleDate = null,
    )
}
