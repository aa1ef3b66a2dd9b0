/*
 * Forwards one SlothEvent, unchanged, straight to the onEvent callback.
 */
package com.yandex.passport.internal.ui.sloth.screen

import com.yandex.passport.sloth.SlothEvent

internal suspend fun SlothScreenEventForward1(event: SlothEvent, onEvent: (SlothEvent) -> Unit) {
    onEvent(event)
}
