/*
 * Reduces any Outcome to a Boolean for b, giving true only for Finished and false for every other
 * outcome.
 */
package com.yandex.passport.internal.impl

import com.yandex.passport.api.Finished
import com.yandex.passport.api.Outcome
import kotlinx.coroutines.flow.k

private suspend inline fun <reified TFrom> k<Boolean>.transformCommon(value: Outcome<TFrom>) {
    b(value is Finished)
}
