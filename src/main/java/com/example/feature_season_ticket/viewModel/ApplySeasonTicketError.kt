/*
 * Clears the ticket and background after a failed load and shows an error message.
 */
package com.example.feature_season_ticket.viewModel

import ru.garnetix.common.App
import ru.garnetix.common.R
import ru.garnetix.common.core.error.ApiError

private suspend fun BaseViewModel.applySeasonTicketError(
    throwable: ApiError,
    showLoading: Boolean
) {
    updateState {
        // Uses the common_error string when the ApiError carries no message.
        copy(
            seasonTicket = null,
            loading = showLoading,
            backgroundId = null,
            loaded = false,
            errorMessage = throwable.message ?: App.getString(R.string.common_error)
        )
    }
}
