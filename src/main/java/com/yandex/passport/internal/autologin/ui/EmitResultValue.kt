/*
 * Wraps the value in Result.success and emits it, so this helper never emits a failure.
 */
package com.yandex.passport.internal.autologin.ui

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Result<Any>>.emitResultValue(value: Any) {
    emit(Result.success(value))
}
