/*
 * Waits for the view model's running job, if there is one, then asks the fragment to reinitialize
 * reviews for its company whenever the filter list is non-empty.
 */
package ru.garnetix.module.review

import kotlinx.coroutines.flow.FlowCollector

import ru.garnetix.common.entity.dynamic_filter.DynamicFilter

class DynamicFilterCollector(private val fragment: ReviewsFragment) :
    FlowCollector<List<DynamicFilter>> {
    override suspend fun emit(value: List<DynamicFilter>) {
        fragment.viewModel.myJob?.join()
        if (value.isNotEmpty()) {
            fragment.sendIntent(ReviewsScreenIntent.InitParams(fragment.companyID))
        }
    }
}
