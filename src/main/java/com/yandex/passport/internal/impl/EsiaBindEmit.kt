/*
 * Passes an EsiaBindResult unchanged to b on a cg2 receiver.
 */
package com.yandex.passport.internal.impl

import com.yandex.passport.api.EsiaBindResult
import unnamed.cg2

private suspend inline fun cg2<EsiaBindResult>.emitEsiaBind(value: EsiaBindResult): Unit = b(value)
