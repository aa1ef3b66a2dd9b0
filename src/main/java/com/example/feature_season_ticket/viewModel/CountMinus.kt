/*
 * Decrements count; at 1 or below it returns the state unchanged.
 */
package com.example.feature_season_ticket.viewModel

private suspend fun BaseViewModel.countMinus() {
    updateState {
        if (this.count <= 1) this else copy(count = this.count - 1)
    }
}
