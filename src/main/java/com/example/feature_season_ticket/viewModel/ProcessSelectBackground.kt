/*
 * Stores the chosen background id, which pay later sends with the request.
 */
package com.example.feature_season_ticket.viewModel

private suspend fun BaseViewModel.processSelectBackground(backgroundId: String) {
    updateState {
        copy(backgroundId = backgroundId)
    }
}
