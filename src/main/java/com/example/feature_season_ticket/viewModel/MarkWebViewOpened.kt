/*
 * Flags the web view as opened; applyPayResponse sets it false again.
 */
package com.example.feature_season_ticket.viewModel

private suspend fun BaseViewModel.markWebViewOpened() {
    updateState {
        copy(webViewOpened = true)
    }
}
