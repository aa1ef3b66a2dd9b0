/*
 * Opens the alert with the send-success title and message read from string resources; hideAlert
 * closes it and clears both.
 */
package ru.garnetix.feature_complaints

import ru.garnetix.common.AppResources

internal suspend fun ComplaintViewModel.showSendAlert() {
    updateState {
        it.copy(
            showAlert = true,
            alertTitle = AppResources.getString(R.string.complaint_send_success_title),
            alertMessage = AppResources.getString(R.string.complaint_send_success_message)
        )
    }
}
