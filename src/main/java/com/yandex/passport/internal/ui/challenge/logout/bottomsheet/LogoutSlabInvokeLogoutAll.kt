/*
 * Calls onLogoutAll on the slab callbacks without checking any option selection.
 */
package com.yandex.passport.internal.ui.challenge.logout.bottomsheet

internal class LogoutSlabInvokeLogoutAll(private val slabCallbacks: SlothWishKind) {
    fun invoke() {
        slabCallbacks.onLogoutAll()
    }
}
