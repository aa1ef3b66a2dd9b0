/*
 * Converts the account with toResultValue and emits it as a successful Result through
 * emitResultValue.
 */
package com.yandex.passport.internal.autologin.ui

import com.yandex.passport.api.PassportAccount
import kotlinx.coroutines.flow.FlowCollector
import unnamed.toResultValue

internal suspend fun FlowCollector<Result<Any>>.emitAccountResult(account: PassportAccount) {
    emitResultValue(toResultValue(account))
}
