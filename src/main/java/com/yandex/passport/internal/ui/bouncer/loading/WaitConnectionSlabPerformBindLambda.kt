/*
 * Sends the SlabEvent object into the WaitConnectionSlab's events each time it is invoked.
 */
package com.yandex.passport.internal.ui.bouncer.loading

import com.yandex.passport.internal.ui.bouncer.model.SlabEvent

internal class WaitConnectionSlabPerformBindLambda(
    private val slab: WaitConnectionSlab
) : suspend () -> kotlin.Unit {
    override suspend fun invoke(): kotlin.Unit {
        slab.events.send(SlabEvent)
    }
}
