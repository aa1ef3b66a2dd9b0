/*
 * Builds a complaint request from the current state and sends it through the repository, returning
 * its Result without changing state.
 */
package ru.garnetix.feature_complaints

import ru.garnetix.common.entity.retrofit.request.ComplaintsSendRequest

internal suspend fun ComplaintViewModel.sendComplaints(): Result<Any> {
    // A null state or targetId falls back to id 0.
    val targetId = state.value?.targetId ?: 0
    val request = ComplaintsSendRequest(
        reasonId = state.value?.selectedReason?.id,
        title = state.value?.title,
        subtitle = state.value?.subtitle,
        recordId = state.value?.recordId,
        comment = state.value?.description,
    )
    return repository.sendComplaint(
        id = targetId,
        request = request
    )
}
