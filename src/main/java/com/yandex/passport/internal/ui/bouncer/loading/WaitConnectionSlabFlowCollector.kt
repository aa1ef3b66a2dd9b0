/*
 * Feeds every Boolean from the given flow into a WaitConnectionSlabCollector built from the slab
 * and the view model.
 */
package com.yandex.passport.internal.ui.bouncer.loading

import com.yandex.passport.internal.ui.bouncer.model.WaitConnectionModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class WaitConnectionSlabFlowCollector(
    private val flow: Flow<Boolean>,
    private val slab: WaitConnectionSlab,
    private val viewModel: WaitConnectionModel
) : suspend (CoroutineScope) -> kotlin.Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // collect suspends the caller until the flow completes or the coroutine is cancelled.
        flow.collect(
            WaitConnectionSlabCollector(slab, viewModel)
        )
    }
}
