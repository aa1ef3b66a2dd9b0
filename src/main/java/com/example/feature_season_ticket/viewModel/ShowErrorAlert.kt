/*
 * Copies the given flag into the state's errorAlert field.
 */
package com.example.feature_season_ticket.viewModel

private suspend fun BaseViewModel.showErrorAlert(value: Boolean) {
    updateState {
        copy(errorAlert = value)
    }
}
