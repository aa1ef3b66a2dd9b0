/*
 * Wraps repository.fetchVersions(request) in a suspend block; nothing is fetched until the caller
 * invokes it.
 */
package ru.garnetix.feature_more.profile.versions

import ru.garnetix.common.entity.retrofit.request.HistoryVersionsRequest

internal fun loadVersions(viewModel: HistoryVersionViewModel, request: HistoryVersionsRequest) = suspend {
    viewModel.repository.fetchVersions(request)
}
