/*
 * Generic pass-through in which any value of type TO goes unchanged to b.
 */
package com.yandex.passport.internal.impl

import kotlinx.coroutines.flow.k

private suspend inline fun <reified TO> k<TO>.emitSpecial1(value: TO): Unit = b(value)
