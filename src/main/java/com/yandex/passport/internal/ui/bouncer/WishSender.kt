/*
 * Emits one fixed bouncer wish into the source's wish flow each time send is called.
 */
package com.yandex.passport.internal.ui.bouncer

import com.yandex.passport.internal.ui.bouncer.model.BouncerWish

internal class WishSender(
    private val source: WishKind,
    private val wish: BouncerWish,
) {
    suspend fun send() {
        source.wishes.emit(wish)
    }
}
