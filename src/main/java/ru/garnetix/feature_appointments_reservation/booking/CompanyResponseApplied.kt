package ru.garnetix.feature_appointments_reservation.booking

import ru.garnetix.common.entity.Company
import ru.garnetix.feature_appointments_reservation.booking.mvi.BookingLoadTarget

/**
 * Применение ответа с компанией: сохраняет компанию, отмечает
 * [BookingLoadTarget.Company] в `bookingLoadPendingIds` и сбрасывает `loadError`.
 */
internal class CompanyResponseApplied(
    private val company: Company,
) {
    /**
     * loadError is cleared whatever else bookingLoadPendingIds holds, so one successful company
     * response hides an earlier load failure.
     */
    suspend operator fun invoke(state: BookingFlowState): BookingFlowState = state.copy(
        company = company,
        bookingLoadPendingIds = state.bookingLoadPendingIds.plus(
            BookingLoadTarget.Company,
        ),
        loadError = null,
    )
}
