/*
 * Sends the SlabEvent object into the given AbstractLoadingSlab's events each time it is invoked,
 * suspending while that send suspends.
 */
package com.yandex.passport.internal.ui.bouncer.loading

import com.yandex.passport.internal.ui.bouncer.model.SlabEvent

internal class AbstractLoadingSlabPerformBindLambda(
    private val slab: com.yandex.passport.internal.ui.bouncer.loading.AbstractLoadingSlab
) : suspend () -> kotlin.Unit {
    override suspend fun invoke(): kotlin.Unit {
        slab.events.send(SlabEvent)
    }
}
