package ru.garnetix.feature_complaints

import ru.garnetix.common.entity.retrofit.response.ReasonsComplaintsResponse

internal suspend fun ComplaintViewModel.setSelected(complaint: ReasonsComplaintsResponse.ReasonsComplaint) {
    // Choosing the reason that is already selected clears the selection
    updateState {
        // Compared by id, so a reloaded copy with the same id also deselects.
        it.copy(selectedReason = if (complaint.id == it.selectedReason?.id) null else complaint)
    }
}
