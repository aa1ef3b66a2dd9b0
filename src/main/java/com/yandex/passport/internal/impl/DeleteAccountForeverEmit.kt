/*
 * Passes a delete-account-forever result, unchanged, to b on a cg2 receiver.
 */
package com.yandex.passport.internal.impl

import com.yandex.passport.api.DeleteAccountForeverResult
import unnamed.cg2

private suspend inline fun cg2<DeleteAccountForeverResult>.emitDeleteAccountForever(value: DeleteAccountForeverResult): Unit = b(value)
