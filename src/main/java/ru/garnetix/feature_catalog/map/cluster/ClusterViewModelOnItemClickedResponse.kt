/*
 * Handles the company response that follows a cluster item click. It loads the company's reviews,
 * attaches them to the response data and then, on the main thread, opens the company through the
 * host activity and refreshes.
 */
package ru.garnetix.feature_catalog.map.cluster

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.retrofit.response.CompanyResponse
import unnamed.ClusterView
import unnamed.ClusterViewModel
import unnamed.CompanyNavigator

internal fun ClusterViewModel.onItemClickedResponse(company: Company, response: CompanyResponse) {
    viewModelScope.launch {
        // async followed at once by await makes this a plain sequential call; reviewsData is null
        // if loading fails.
        val reviewsData = viewModelScope.async { loadingReviews(company.id) }.await()
        // Mutates response.data in place so the reviews stay attached to that object.
        val data = response.data.also { it.reviewsData = reviewsData }
        withContext(Dispatchers.Main) {
            (view as ClusterView?)?.let {
                ((it as ClusterDialog).requireActivity() as CompanyNavigator).openCompany(data.id)
            }
            refresh()
        }
    }
}
