/*
 * Generic pass-through in which a TO value goes unchanged to b.
 */
package com.yandex.passport.internal.impl

import kotlinx.coroutines.flow.k

private suspend inline fun <reified TO> k<TO>.emitSpecial3(value: TO): Unit = b(value)
