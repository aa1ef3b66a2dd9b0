/*
 * Copies the page number, company and total count given at construction into the state and leaves
 * every other field as it was.
 */
package ru.garnetix.feature_reviews.reviews

import ru.garnetix.common.entity.Company
import unnamed.ReviewsState

internal class ProcessInit(
    private val page: Int,
    private val company: Company,
    private val total: Int
) {

    operator fun invoke(state: ReviewsState): ReviewsState {
        return state.copy(
            page = page,
            company = company,
            total = total
        )
    }
}
