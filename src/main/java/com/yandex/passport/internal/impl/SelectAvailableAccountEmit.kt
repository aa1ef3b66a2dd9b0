/*
 * Passes a UiOutcome unchanged to b without inspecting its kind.
 */
package com.yandex.passport.internal.impl

import com.yandex.passport.api.UiOutcome
import unnamed.cg2

private suspend inline fun cg2<UiOutcome>.emitSelectAvailableAccount(value: UiOutcome): Unit = b(value)
