/*
 * Passes a WebAuthNRegisterResult, unchanged, to b on a cg2 receiver.
 */
package com.yandex.passport.internal.impl

import com.yandex.passport.api.WebAuthNRegisterResult
import unnamed.cg2

private suspend inline fun cg2<WebAuthNRegisterResult>.emitWebAuthNRegister(value: WebAuthNRegisterResult): Unit = b(value)
