/*
 * Sends SlothUiWish.CANCEL through uiWishes from non-suspending code.
 */
package com.yandex.passport.sloth.ui

internal fun SlothSlab.cancelPerformBind() {
    uiWishes.send(SlothUiWish.CANCEL)
}
