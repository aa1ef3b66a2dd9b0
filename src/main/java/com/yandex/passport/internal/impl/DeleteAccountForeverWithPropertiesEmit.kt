/*
 * Passes a DeleteAccountForeverResult unchanged to b, with the same body as
 * emitDeleteAccountForever.
 */
package com.yandex.passport.internal.impl

import com.yandex.passport.api.DeleteAccountForeverResult
import unnamed.cg2

private suspend inline fun cg2<DeleteAccountForeverResult>.emitDeleteAccountForeverWithProperties(value: DeleteAccountForeverResult): Unit = b(value)
