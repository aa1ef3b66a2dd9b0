package ru.garnetix.feature_appointments_reservation.booking

import ru.garnetix.feature_appointments_reservation.booking.model.BookingStep

/**
 * Новый набор `steps` с переходом на [BookingStep.Schedule]
 * (или на первый шаг, если его нет).
 */
internal class ContinueSteps(
    private val steps: List<BookingStep>,
) {
    operator fun invoke(state: BookingFlowState): BookingFlowState {
        // indexOf returns the first match, or -1 when Schedule is absent. For example, [A,
        // Schedule] gives 1 and [A, B] gives 0. loadError is kept.
        val scheduleIndex = steps.indexOf(BookingStep.Schedule)
        return state.copy(
            steps = steps,
            stepIndex = if (scheduleIndex < 0) 0 else scheduleIndex,
        )
    }
}
