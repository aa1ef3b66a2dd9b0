/*
 * Passes a Boolean social bind outcome unchanged to b.
 */
package com.yandex.passport.internal.impl

import unnamed.cg2

private suspend inline fun cg2<Boolean>.emitSocialBind(value: Boolean): Unit = b(value)
