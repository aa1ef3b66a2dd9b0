/*
 * Makes binding an inner roundabout slab dispatch a cancel event.
 */
package com.yandex.passport.internal.ui.bouncer.roundabout

import com.yandex.passport.internal.ui.bouncer.model.SlabEvent

internal suspend fun com.yandex.passport.internal.ui.bouncer.roundabout.RoundaboutInnerSlab.performBindEvent() {
    events.dispatch(SlabEvent.Cancel)
}
