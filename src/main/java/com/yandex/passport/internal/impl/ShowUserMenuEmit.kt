/*
 * Passes a UserMenuResult unchanged to b on a cg2 receiver.
 */
package com.yandex.passport.internal.impl

import com.yandex.passport.api.UserMenuResult
import unnamed.cg2

private suspend inline fun cg2<UserMenuResult>.emitShowUserMenu(value: UserMenuResult): Unit = b(value)
