/*
 * Prepares state for a ticket load; loaded goes true here and back to false in both result
 * handlers.
 */
package com.example.feature_season_ticket.viewModel

private suspend fun BaseViewModel.startLoadSeasonTicket(showLoading: Boolean) {
    updateState {
        copy(
            loading = showLoading,
            backgroundId = null,
            loaded = true,
            errorMessage = ""
        )
    }
}
