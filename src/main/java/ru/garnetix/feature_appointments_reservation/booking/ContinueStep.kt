package ru.garnetix.feature_appointments_reservation.booking

import ru.garnetix.feature_appointments_reservation.booking.model.BookingStep

/**
 * Новый набор `steps` с переходом на [step] (или на первый шаг, если его нет);
 * `loadError` сбрасывается.
 */
internal class ContinueStep(
    private val steps: List<BookingStep>,
    private val step: BookingStep,
) {
    operator fun invoke(state: BookingFlowState): BookingFlowState {
        // A step not in steps falls back to index 0. With an empty steps list, that index points
        // at no step.
        val newIndex = steps.indexOf(step)
        return state.copy(
            steps = steps,
            stepIndex = if (newIndex < 0) 0 else newIndex,
            loadError = null,
        )
    }
}
