/*
 * Opens the alert with the generic error title and the given message, which may be null.
 */
package ru.garnetix.feature_complaints

import ru.garnetix.common.AppResources

internal suspend fun ComplaintViewModel.showSendFailure(message: String?) {
    updateState {
        it.copy(
            showAlert = true,
            alertTitle = AppResources.getString(R.string.error),
            alertMessage = message
        )
    }
}
