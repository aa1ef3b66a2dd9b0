/*
 * Generic pass-through that hands a value of type TO to b untouched.
 */
package com.yandex.passport.internal.impl

import kotlinx.coroutines.flow.k

private suspend inline fun <reified TO> k<TO>.emitSpecial2(value: TO): Unit = b(value)
