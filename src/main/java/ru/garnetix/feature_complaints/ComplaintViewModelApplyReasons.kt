/*
 * Stores a fetched reasons list in state with the complaint's target id, title, subtitle and
 * record id, which sendComplaints later reads back.
 */
package ru.garnetix.feature_complaints

import ru.garnetix.common.entity.retrofit.response.ReasonsComplaintsResponse

internal suspend fun ComplaintViewModel.applyReasons(
    response: ReasonsComplaintsResponse,
    targetId: Int,
    title: String,
    subtitle: String,
    recordId: Int,
) {
    updateState {
        it.copy(
            reasons = response.data,
            targetId = targetId,
            title = title,
            subtitle = subtitle,
            recordId = recordId
        )
    }
}
