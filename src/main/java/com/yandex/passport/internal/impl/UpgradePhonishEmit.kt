/*
 * Passes a UiOutcome unchanged to b on a cg2 receiver.
 */
package com.yandex.passport.internal.impl

import com.yandex.passport.api.UiOutcome
import unnamed.cg2

private suspend inline fun cg2<UiOutcome>.emitUpgradePhonish(value: UiOutcome): Unit = b(value)
