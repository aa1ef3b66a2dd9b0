/*
 * Copies the blocks and order from a home response into the dashboard state, leaving every other
 * field unchanged.
 */
package ru.garnetix.feature_dashboard_main

import ru.garnetix.common.entity.retrofit.response.HomeResponse

internal suspend fun DashboardViewModel.applyHomeResponse(response: HomeResponse) {
    updateState {
        copy(
            blocks = response.data.blocks,
            order = response.data.order
        )
    }
}
