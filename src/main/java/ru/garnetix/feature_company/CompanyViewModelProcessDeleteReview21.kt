/*
 * Removes a deleted review from both the company and the worker review lists in the view model
 * state, then publishes both edited lists in one state update.
 */
package ru.garnetix.feature_company

import java.util.ArrayList

import ru.garnetix.common.entity.ReviewUi

internal class CompanyViewModelProcessDeleteReview21(
    private val viewModel: CompanyViewModel,
    private val review: ReviewUi
) {

    // Copies the current review lists and drops the deleted review from them.
    suspend fun invokeSuspend() {
        // These are new lists, so removeIf below does not change the lists held by the current
        // state.
        val companyInfoReviews = viewModel.state.value
            ?.companyInfo
            ?.reviewsData
            ?.list
            ?.let { ArrayList(it) }

        val workerReviews = viewModel.state.value
            ?.worker
            ?.reviewsData
            ?.list
            ?.let { ArrayList(it) }

        // Matching is by id, so every entry with that id goes; a null list is skipped and stays
        // null.
        companyInfoReviews?.removeIf {
            it.id == review.id
        }

        workerReviews?.removeIf { 
            it.id == review.id
        }

        // Both lists go out together, so a null list is written back as null.
        viewModel.updateState(CompanyViewModelProcessDeleteReview213(companyInfoReviews, workerReviews))
    }

}
