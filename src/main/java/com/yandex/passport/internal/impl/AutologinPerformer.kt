/*
 * Calls tryAutologin on the receiver's autologin with the given uid and returns its result as is.
 */
package com.yandex.passport.internal.impl

import com.yandex.passport.api.PassportUidImpl

private suspend inline fun KPassportUiApiImpl.autologinPerformer(uid: PassportUidImpl) = autologin.tryAutologin(uid)
