/*
 * Requests a service description from the shared repository for the given service and the current
 * company.
 */
package ru.garnetix.feature_company

import kotlin.Result
import ru.garnetix.common.data.DataRepository
import ru.garnetix.common.entity.retrofit.request.ServiceDescriptionRequest
import ru.garnetix.common.entity.retrofit.response.ServiceDescriptionResponse

private suspend fun CompanyViewModel.processLoadServiceDescription1(serviceId: Int): Result<ServiceDescriptionResponse> {
    return DataRepository.getInstance().getServiceDescription(
        ServiceDescriptionRequest(
            serviceId,
            state.value?.company?.id ?: 0
        )
    )
}
