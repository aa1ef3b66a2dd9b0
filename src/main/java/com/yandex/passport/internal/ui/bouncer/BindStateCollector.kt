package com.yandex.passport.internal.ui.bouncer

import com.yandex.passport.common.mvi.WishCollector
import com.yandex.passport.common.mvi.WishForwarder
import com.yandex.passport.internal.ui.bouncer.model.DeleteForeverViewModel
import kotlinx.coroutines.flow.asSharedFlow

internal class BindStateCollector(
    private val viewModel: DeleteForeverViewModel,
    private val scope: WishKind,
) {
    // Passes every wish from the source through the model into its own wish flow.
    suspend fun collect() {
        // Collecting a shared flow never completes normally, so collect() suspends until its
        // coroutine is cancelled.
        val wishes = scope.wishes.asSharedFlow()
        val forwarder = WishForwarder(1, viewModel.wishFlow)
        wishes.collect(WishCollector(0, forwarder, viewModel))
    }
}
