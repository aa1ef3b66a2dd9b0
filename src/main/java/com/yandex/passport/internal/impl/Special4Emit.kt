/*
 * Generic pass-through that hands any TO value to b as given.
 */
package com.yandex.passport.internal.impl

import kotlinx.coroutines.flow.k

private suspend inline fun <reified TO> k<TO>.emitSpecial4(value: TO): Unit = b(value)
