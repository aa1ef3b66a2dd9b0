/*
 * Increments count by one, with no upper limit checked here.
 */
package com.example.feature_season_ticket.viewModel

private suspend fun BaseViewModel.countPlus() {
    updateState {
        copy(count = this.count + 1)
    }
}
