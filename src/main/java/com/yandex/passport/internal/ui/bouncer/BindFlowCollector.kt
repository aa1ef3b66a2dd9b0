/*
 * Binds the given MVI view to the DeleteForeverViewModel; collect suspends, so it must run inside
 * a coroutine.
 */
package com.yandex.passport.internal.ui.bouncer

import com.yandex.passport.common.mvi.MviView
import com.yandex.passport.internal.ui.bouncer.model.DeleteForeverViewModel

internal class BindFlowCollector(
    private val viewModel: DeleteForeverViewModel,
    private val flow: MviView,
) {
    suspend fun collect() {
        viewModel.bindView(flow)
    }
}
