/*
 * Copies the given flag into checkingPayment in the screen state.
 */
package com.example.feature_season_ticket.viewModel

private suspend fun BaseViewModel.showLoaderCheckPayment(checking: Boolean) {
    updateState {
        copy(checkingPayment = checking)
    }
}
