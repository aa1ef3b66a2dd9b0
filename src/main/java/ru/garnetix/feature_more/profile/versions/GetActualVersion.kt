/*
 * Returns an unrun suspend block fetching versions for request from the view model's repository.
 */
package ru.garnetix.feature_more.profile.versions

import ru.garnetix.common.entity.retrofit.request.HistoryVersionsRequest

internal fun getActualVersion(viewModel: HistoryVersionViewModel, request: HistoryVersionsRequest) = suspend {
    viewModel.repository.fetchVersions(request)
}
