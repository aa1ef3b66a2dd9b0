package ru.garnetix.feature_appointments_reservation.booking

/**
 * Первый шаг подтверждённого закрытия: скрывает открытый диалог.
 */
internal class CloseConfirmedReset {
    /**
     * Only the dialog is cleared; every other field carries over unchanged.
     */
    suspend operator fun invoke(state: BookingFlowState): BookingFlowState = state.copy(
        dialog = null,
    )
}
