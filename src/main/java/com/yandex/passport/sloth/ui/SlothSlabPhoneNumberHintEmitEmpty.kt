/*
 * Emits null into phoneNumberFlow, the no-number counterpart of emitPhoneNumberHint.
 */
package com.yandex.passport.sloth.ui

internal suspend fun SlothSlab.emitEmptyPhoneNumberHint() {
    phoneNumberFlow.emit(null)
}
