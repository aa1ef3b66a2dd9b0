/*
 * Passes a Result to b unchanged, whether it is a success or a failure.
 */
package com.yandex.passport.internal.impl

import kotlinx.coroutines.flow.k

private suspend inline fun <T> k<Result<T>>.emitRegisterActivityResult(value: Result<T>): Unit = b(value)
