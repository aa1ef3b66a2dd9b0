package ru.garnetix.feature_appointments_reservation.booking

/**
 * Ошибка загрузки дат: даты очищаются, загрузка снимается, сообщение
 * сохраняется (null → пустая строка).
 */
internal class DatesFailureMessage(
    private val errorMessage: String?,
) {
    /**
     * selectedDate is kept while selectedSlot is cleared. datesErrorMessage is never null after
     * this.
     */
    suspend operator fun invoke(state: BookingFlowState): BookingFlowState =
        state.copy(
            scheduleDates = emptyMap(),
            selectedSlot = null,
            datesLoading = false,
            datesErrorMessage = errorMessage ?: "",
        )
}
