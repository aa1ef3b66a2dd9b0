/*
 * Generic helper that passes any value of the receiver's type straight to b.
 */
package com.yandex.passport.internal.impl

import kotlinx.coroutines.flow.k

private suspend inline fun <reified TO> k<TO>.emitCommon(value: TO): Unit = b(value)
