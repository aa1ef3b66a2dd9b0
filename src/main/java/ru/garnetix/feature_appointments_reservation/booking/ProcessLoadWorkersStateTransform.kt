/*
 * Marks a workers load as started: it sets the Workers target, clears earlier errors, and raises
 * isLoading on every step except Schedule.
 */
package ru.garnetix.feature_appointments_reservation.booking

import ru.garnetix.feature_appointments_reservation.booking.model.BookingStep
import ru.garnetix.feature_appointments_reservation.booking.mvi.BookingLoadTarget

import unnamed.BookingFlowState

internal class ProcessLoadWorkersStateTransform {
    suspend fun invoke(state: BookingFlowState) = state.copy(
        isLoading = state.currentStep() != BookingStep.Schedule,
        loadTarget = BookingLoadTarget.Workers,
        loadError = null,
        loadErrorMessage = null,
    )
}
