/*
 * Records a polling reply in state, so checkPaymentLoop sees paid when onSuccess equals 1.
 */
package com.example.feature_season_ticket.viewModel

import ru.garnetix.common.entity.retrofit.response.CheckPaymentResponse

internal suspend fun BaseViewModel.onCheckPaymentFinished(
    response: CheckPaymentResponse
) {
    updateState {
        copy(paid = response.data.onSuccess == 1)
    }
}
