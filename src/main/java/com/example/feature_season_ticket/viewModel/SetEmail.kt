/*
 * Stores the email as given; pay sends it without checking it here.
 */
package com.example.feature_season_ticket.viewModel

private suspend fun BaseViewModel.setEmail(email: String) {
    updateState {
        copy(email = email)
    }
}
