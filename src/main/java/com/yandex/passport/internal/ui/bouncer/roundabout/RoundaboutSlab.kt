/*
 * Sends cancel events from the roundabout slab's bottom sheet. One helper dispatches a cancel
 * unless the visual properties disable cancelling. The other waits 100 ms and then gives the sheet
 * a callback that dispatches a cancel whenever the sheet reports the hidden state.
 */
package com.yandex.passport.internal.ui.bouncer.roundabout

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.yandex.passport.internal.properties.VisualProperties
import com.yandex.passport.internal.ui.bouncer.model.SlabEvent
import kotlinx.coroutines.delay

internal suspend fun com.yandex.passport.internal.ui.bouncer.roundabout.RoundaboutSlab.setupBottomsSheetEvent(properties: VisualProperties) {
    if (!properties.disableCancel) {
        events.dispatch(SlabEvent.Cancel)
    }
}

internal suspend fun com.yandex.passport.internal.ui.bouncer.roundabout.RoundaboutSlab.setupBottomsSheetDelay() {
    delay(100)

    ui.bottomSheetBehavior.run {
        R(BottomSheetBehavior.STATE_EXPANDED)
        x(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Only the hidden state dispatches a cancel; all other states are ignored, and so
                // are slide offsets.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    events.dispatch(SlabEvent.Cancel)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
        })
    }
}
