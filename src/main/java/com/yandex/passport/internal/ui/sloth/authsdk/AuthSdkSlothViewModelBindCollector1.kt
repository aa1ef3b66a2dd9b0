/*
 * Feeds each item of a shared flow to an AuthSdkSlothLabelCollector for the view model, with index
 * 0.
 */
package com.yandex.passport.internal.ui.sloth.authsdk

import kotlinx.coroutines.flow.SharedFlow

internal class AuthSdkSlothViewModelBindCollector1(
    private val flow: SharedFlow<*>,
    private val viewModel: AuthSdkSlothViewModel,
) {
    /**
     * SharedFlow.collect never returns normally, so this suspends until its coroutine is
     * cancelled.
     */
    suspend fun collect() {
        flow.collect(AuthSdkSlothLabelCollector(viewModel, 0))
    }
}
