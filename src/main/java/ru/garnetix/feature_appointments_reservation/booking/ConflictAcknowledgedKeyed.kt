package ru.garnetix.feature_appointments_reservation.booking

/**
 * Подтверждение конфликта для одного [key]: берёт [ConflictFieldState] из
 * `conflictFieldStates` (или создаёт новый), очищает в нём слоты, даты и
 * ошибки, ставит `localContextErrorKnown = true` и кладёт обратно по тому же
 * ключу. `pendingConflict` сбрасывается.
 */
internal class ConflictAcknowledgedKeyed(
    private val key: String,
) {
    operator fun invoke(state: BookingFlowState): BookingFlowState {
        // A missing key gets a fresh ConflictFieldState(key), so after this the map always holds
        // an entry for key.
        val current = state.conflictFieldStates[key] ?: ConflictFieldState(key)
        val cleared = current.copy(
            slots = emptyList(),
            scheduleDates = emptyMap(),
            selectedDate = null,
            slotGroups = emptyMap(),
            selectedSlot = null,
            datesErrorMessage = null,
            datesErrorScheduleDate = null,
            localContextErrorKnown = true,
        )
        // Map plus replaces only the entry under key; other keys stay as they were.
        return state.copy(
            conflictFieldStates = state.conflictFieldStates + (key to cleared),
            pendingConflict = null,
        )
    }
}
