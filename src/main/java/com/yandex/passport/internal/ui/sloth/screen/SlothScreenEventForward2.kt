/*
 * Forwards one SlothAction, unchanged, straight to the onEvent callback.
 */
package com.yandex.passport.internal.ui.sloth.screen

import com.yandex.passport.sloth.SlothAction

internal suspend fun SlothScreenEventForward2(event: SlothAction, onEvent: (SlothAction) -> Unit) {
    onEvent(event)
}
