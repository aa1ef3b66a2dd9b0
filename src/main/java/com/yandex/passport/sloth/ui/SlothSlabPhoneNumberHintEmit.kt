/*
 * Suspends until phoneNumberFlow accepts the given phone number.
 */
package com.yandex.passport.sloth.ui

internal suspend fun SlothSlab.emitPhoneNumberHint(phoneNumber: String) {
    phoneNumberFlow.emit(phoneNumber)
}
