/*
 * Collects the stream's flow with an EventCollector built from the slab, suspending the caller
 * until that flow completes or the coroutine is cancelled.
 */
package com.yandex.passport.internal.ui.bouncer.loading

import com.yandex.passport.common.ui.compose.EventCollector
import kotlinx.coroutines.CoroutineScope
import unnamed.EventStream

class WaitConnectionSlabStateCollector(
    private val stateFlow: EventStream,
    private val slab: WaitConnectionSlab
) : suspend (CoroutineScope) -> kotlin.Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        stateFlow.flow.collect(
            EventCollector(2, slab)
        )
    }
}
