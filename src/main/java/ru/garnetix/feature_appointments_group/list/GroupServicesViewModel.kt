/*
 * Builds a GroupServicesRequest from the eight arguments in their given order and returns the
 * suspended result of dataRepository.fetchGroupServices, so the parameter order must match the
 * request's constructor.
 */
package ru.garnetix.feature_appointments_group.list

import ru.garnetix.common.entity.retrofit.request.GroupServicesRequest
import unnamed.GroupServicesViewModel

suspend fun GroupServicesViewModel.getServices(
    beautyShopId: Int,
    groupFilter: String?,
    searchText: String?,
    groups: ArrayList<String>,
    isFiltered: Boolean,
    page: Int,
    pageSize: Int,
    sortType: String,
) = dataRepository.fetchGroupServices(
    GroupServicesRequest(
        beautyShopId,
        groupFilter,
        searchText,
        groups,
        isFiltered,
        page,
        pageSize,
        sortType
    )
)
