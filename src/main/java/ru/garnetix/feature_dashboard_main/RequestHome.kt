/*
 * Fetches the home data from the view model's repository with a default HomeRequest and returns
 * what getHome returns.
 */
package ru.garnetix.feature_dashboard_main

import ru.garnetix.common.entity.retrofit.request.HomeRequest

internal suspend fun DashboardViewModel.requestHome() =
    repository.getHome(HomeRequest())
