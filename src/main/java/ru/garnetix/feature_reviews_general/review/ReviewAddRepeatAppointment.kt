/*
 * Requests a repeat of the appointment for the stored company id, or 0 when it is unset.
 */
package ru.garnetix.feature_reviews_general.review

internal suspend fun ReviewAddViewModel.repeatAppointment(appointmentId: Long) = repository
    .repeatAppointment(appointmentId, state.value?.appointment?.companyId ?: 0)
