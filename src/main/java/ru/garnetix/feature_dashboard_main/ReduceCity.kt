/*
 * Returns a copy of the dashboard state with only the city replaced.
 */
package ru.garnetix.feature_dashboard_main

import ru.garnetix.common.entity.City
import unnamed.DashboardState

internal fun DashboardState.reduceCity(change: City): DashboardState {
    return copy(
        city = change
    )
}
