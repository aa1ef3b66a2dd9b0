/*
 * Collects a CollectableFlow into an AuthSdkSlothLabelCollector for the view model, using index 2,
 * unlike the shared-flow collectors.
 */
package com.yandex.passport.internal.ui.sloth.authsdk

import unnamed.CollectableFlow

internal class AuthSdkSlothViewModelBindCollector3(
    private val flow: CollectableFlow,
    private val viewModel: AuthSdkSlothViewModel,
) {
    suspend fun collect() {
        flow.collect(AuthSdkSlothLabelCollector(viewModel, 2))
    }
}
