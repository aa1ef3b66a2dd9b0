/*
 * Stores the comment text that sendComplaints later sends as comment.
 */
package ru.garnetix.feature_complaints

internal suspend fun ComplaintViewModel.changeDescription(description: String) {
    updateState { it.copy(description = description) }
}
