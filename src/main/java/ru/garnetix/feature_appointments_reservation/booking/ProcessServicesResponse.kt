/*
 * Stores a services response: categories (empty if null), currency and the filters that produced
 * it. It clears the error, the pending request and the Services loading target, and resets the
 * selected category, selected service and worker request so that no earlier selection remains.
 */
package ru.garnetix.feature_appointments_reservation.booking

import ru.garnetix.common.entity.retrofit.response.ServicesResponse
import ru.garnetix.feature_appointments_reservation.booking.mvi.BookingLoadTarget
import unnamed.BookingFlowState
import unnamed.ServicesFilter

internal fun processServicesResponse(
    state: BookingFlowState,
    response: ServicesResponse,
    filters: ServicesFilter,
) = state.copy(
    categories = response.data.categories.orEmpty(),
    currency = response.data.currency,
    serviceFilter = filters,
    servicesError = null,
    servicesRequest = null,
    loadingTargets = state.loadingTargets.minus(BookingLoadTarget.Services),
    selectedCategoryId = null,
    selectedServiceId = null,
    serviceWorkersRequest = null,
)
