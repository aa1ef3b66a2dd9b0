/*
 * Sets isSent to true on the state through updateState.
 */
package ru.garnetix.feature_reviews_general.complaint

internal suspend fun ComplaintViewModel.retrySave() {
    updateState {
        it.copy(
            isSent = true
        )
    }
}
