package ru.garnetix.feature_appointments_reservation.booking

/**
 * Первый шаг подтверждения конфликта: скрывает открытый диалог.
 */
internal class ConflictAcknowledgedReset {
    /**
     * Same dialog-only change as CloseConfirmedReset, but not suspend.
     */
    operator fun invoke(state: BookingFlowState): BookingFlowState = state.copy(
        dialog = null,
    )
}
