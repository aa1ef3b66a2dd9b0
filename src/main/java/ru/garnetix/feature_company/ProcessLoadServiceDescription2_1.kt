/*
 * Copies the data of a loaded service description into view state.
 */
package ru.garnetix.feature_company

import ru.garnetix.common.entity.retrofit.response.ServiceDescriptionResponse

private suspend fun CompanyViewModel.processLoadServiceDescription2_1(result: ServiceDescriptionResponse) {
    execute {
        it.copy(serviceDescription = result.data)
    }
}
