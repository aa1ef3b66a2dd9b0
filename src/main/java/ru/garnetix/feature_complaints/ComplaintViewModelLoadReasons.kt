/*
 * Fetches reasons from the repository without touching state; applyReasons stores a successful
 * response.
 */
package ru.garnetix.feature_complaints

import ru.garnetix.common.entity.retrofit.response.ReasonsComplaintsResponse

internal suspend fun ComplaintViewModel.loadReasons(userRuleId: String): Result<ReasonsComplaintsResponse> {
    return repository.getReasons(userRuleId)
}
