/*
 * Records a foreground or background change by writing the event's flag into the shared app
 * background state.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.common.AppBackgroundStateWrapper
import com.yandex.passport.internal.methods.AppBackgroundEvent

internal suspend fun AppStateContext.onAppBackgroundStateChanged(event: AppBackgroundEvent) {
    // A non-Boolean argument throws ClassCastException here, before the state is touched.
    val isInBackground = event.argument.value as Boolean
    // Unconditional update: no expected previous state
    (appBackgroundState as AppBackgroundStateWrapper).state.updateState(null, isInBackground)
}
