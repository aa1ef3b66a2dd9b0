/*
 * Closes the alert and clears its title and message together.
 */
package ru.garnetix.feature_complaints

internal suspend fun ComplaintViewModel.hideAlert() {
    updateState { it.copy(showAlert = false, alertTitle = null, alertMessage = null) }
}
